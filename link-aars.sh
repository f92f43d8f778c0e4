#!/usr/bin/env bash
# Run by Maven on the AARs it copied to target/aar: their classes go into target/classes, their
# resources are linked with the app's into target/res.apk, and the R classes are compiled.
set -euo pipefail
cd "$(dirname "$0")"
gen=target/generated-sources/r
rm -rf target/aars "$gen"
mkdir -p "$gen" target/aars target/classes
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=target/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    [ -d "$dir/res" ] || continue
    # aapt reads no <id name=.../> (aapt2's form).
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F target/res.apk
# aapt exits 0 even when linking fails; then no R.java is there and javac fails the build.
javac -nowarn -d target/classes $(find "$gen" -name R.java)
