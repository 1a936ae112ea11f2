#!/usr/bin/env bash
# Unpacks the AAR libraries (target/aar) into target/classes, compiles their resources and the app's,
# and links them against Android's framework-res.apk into target/resources.ap_ with the R classes
# in target/generated-sources/r (target: the build folder given).
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=$2
mkdir -p $t/aar-x $t/classes $t/res-zip $t/generated-sources/r
packages=()
libraries=()
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
        done
    fi
    if [ -d "$dir/res" ]; then
        [ -f $t/res-zip/$name.zip ] || aapt2 compile --dir "$dir/res" -o $t/res-zip/$name.zip
        libraries+=(-R $t/res-zip/$name.zip)
    fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -f $t/res-zip/app.zip
aapt2 compile --dir src/main/res -o $t/res-zip/app.zip
aapt2 link -o $t/resources.ap_ -I "$framework" --manifest src/main/AndroidManifest.xml \
    --java $t/generated-sources/r --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" "${libraries[@]}" -R $t/res-zip/app.zip
