#!/bin/bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the Android libraries that
# Maven copied to target/aars, then Debian's aapt makes R.java and the resources package that
# Robolectric loads. Test-only libraries (androidx.test, which Robolectric brings) go to the test classes.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r test-classes/com/android/tools
res=()
packages=()
for aar in aars/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    dest=classes
    case "$aar" in aars/androidx.test.*) dest=test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $dest -x 'META-INF/*'; fi
    done
    if [ $dest = test-classes ]; then continue; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J generated-sources/r -F resources.ap_
mkdir -p assets
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_assets=$PWD/assets
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
PROPS
