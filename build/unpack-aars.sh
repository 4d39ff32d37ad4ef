#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root, after the AARs were copied to
# target/aars (runtime) and target/test-aars (test only). Puts their classes on the class path
# and links all res in one aapt run, which makes com.app.mp3.R and each library's own R.
set -euo pipefail
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack AAR_DIR CLASSES_DIR
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        local dir=$target/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" "$2"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 reads no AAPT2-style <id name="x"/>.
            find "$dir/res" -path '*/values*' -name '*.xml' \
                -exec sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
            resources+=(-S "$dir/res")
        fi
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    done
}

resources=(-S src/main/res)
packages=()
unpack "$target/aars" "$target/classes"
extra=$(IFS=:; echo "${packages[*]}")
unpack "$target/test-aars" "$target/test-classes"

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${resources[@]}" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
