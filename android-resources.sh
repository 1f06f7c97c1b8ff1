#!/bin/sh
# Unpacks the fetched AARs, puts their classes beside the app's (and the test AARs' beside the
# tests'), runs Debian's aapt to write R for the app and every library package plus the resource
# APK, and writes the config through which Robolectric finds them.
# Arguments: the build directory, framework-res.apk, the app package.
set -e
build=$1
framework=$2
app=$3
base=$(cd "$(dirname "$0")" && pwd)
aars=$build/aar
mkdir -p "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r"
packages=""
resources=""
unpack() {
    name=$(basename "$1" .aar)
    rm -rf "$aars/$name"
    mkdir -p "$aars/$name"
    unzip -q -o "$1" -d "$aars/$name"
    unzip -q -o "$aars/$name/classes.jar" -x 'META-INF/*' -d "$2"
}
for f in "$build"/aars/*.aar; do
    unpack "$f" "$build/classes"
    name=$(basename "$f" .aar)
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars/$name/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
    if [ -d "$aars/$name/res" ]; then
        resources="$resources -S $aars/$name/res"
    fi
done
for f in "$build"/test-aars/*.aar; do
    unpack "$f" "$build/test-classes"
done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" $resources \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$build/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$build/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$app
END
