#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the fetched AARs, puts their classes on the class path,
# makes R and the resource package with Debian's aapt, and writes Robolectric's test config.
set -euo pipefail
export LC_ALL=C
cd "$(dirname "$0")"
target=target
classes=$target/classes
gen=$target/generated-sources/r
assets=$target/merged/assets
named=$target/merged-named/assets
rm -rf "$assets" "$named"
mkdir -p "$classes" "$gen" "$assets" "$named" "$target/test-classes/com/android/tools" "$target/aar-test/classes"

unpack() { # aar-file, output dir, classes dir
    local out=$2/$(basename "$1" .aar)
    rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$1" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$3"
    done
    return 0
}
for aar in $target/aar/*.aar; do unpack "$aar" $target/aar "$classes"; done
for aar in $target/aar-test/*.aar; do unpack "$aar" $target/aar-test "$target/aar-test/classes"; done

# aapt 10 rejects three aapt2-only forms in library res
res_args=(-S src/main/res)
packages=()
for dir in $target/aar/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
    fi
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
    # the library's R package, where its bytecode refers to it
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] \
        && [ "$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then
        packages+=("$pkg")
    fi
done
cp -r src/main/assets/. "$assets/"
# aapt package refuses file names that are not ASCII (the Chinese font names): they are added afterwards
(cd "$assets" && find . -type f -name '*[! -~]*' -exec cp --parents {} "../../merged-named/assets/" \; -delete)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$assets" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.ap_"
# jar, unlike aapt add, marks those names as UTF-8 in the zip, so that a reader that decodes the fonts finds them
(cd "$named/.." && LC_ALL=C.UTF-8 jar --update --no-manifest --file ../resources.ap_ assets)

here=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$target/resources.ap_
android_custom_package=com.ixvetor.yydm
EOF
