#!/bin/bash
# Run by Maven before compiling: unpacks the aar libraries (their classes where javac and the tests
# see them), then has aapt make the app's and the libraries' R classes and the resource APK that
# Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=(-S src/main/res)
PACKAGES=()
for aar in $T/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    [ -d "$dir/res" ] && RES+=(-S "$dir/res")
    PACKAGES+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
# Robolectric's own aars stay off the main class path
for aar in $T/test-aars/*.aar; do
    unzip -q -o -p "$aar" classes.jar > $T/test-aars/classes.jar
    unzip -q -o $T/test-aars/classes.jar -d $T/test-classes -x 'META-INF/*'
done
# With aapt 1 the first -S wins, so the app's own res goes first
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" -J $T/generated-sources/r -F $T/resources.apk
echo "android_resource_apk=$PWD/$T/resources.apk" > $T/test-classes/com/android/tools/test_config.properties
