#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied to target/aar: puts their classes into
# target/classes, links their resources with the app's through aapt into target/res.apk, and
# compiles the R classes that gives into target/classes.
set -euo pipefail
cd "$(dirname "$0")"
unpacked=target/aar-unpacked
gen=target/generated-sources/r
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" target/classes
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        # aapt reads no aapt2-style <id name=.../> items.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F target/res.apk
# aapt exits 0 even when linking fails; then there is no R.java and this fails the build.
javac -nowarn -d target/classes $(find "$gen" -name R.java)
