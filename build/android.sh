#!/bin/sh
# Run by Maven at generate-sources: unpacks the AARs that maven-dependency-plugin copied to target/aar,
# puts their classes on the class path, and has Debian's aapt make R.java and the resource package.
set -e
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# unpack <folder of .aar files> <class output folder>
unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        fi
        if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.extracted" ]; then
            (cd "$2" && jar xf "$dir/classes.jar" && rm -f META-INF/MANIFEST.MF)
            touch "$dir/.extracted"
        fi
    done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"
# the class path for compiling by hand, with the unpacked library classes
printf ':%s' "$T/classes" >> "$T/classpath.txt"

# the app's res first, then each library's; a library with ids of its own gets its R too
res="-S src/main/res"
extra=""
for dir in "$T"/aar/main/*/; do
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        extra="$extra${extra:+:}$pkg"
    fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" $res \
    ${extra:+--extra-packages $extra} -J "$T/generated-sources/r" -F "$T/resources.ap_"

# what Robolectric reads to find the manifest and the resources
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.lenovo.app
PROPS
