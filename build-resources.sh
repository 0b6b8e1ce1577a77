#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven copied into target/aars: their classes go to
# target/classes, their res are compiled with the app's by Debian's aapt, which writes R and the
# packaged resources that Robolectric loads. The test AARs (androidx.test) go to target/test-classes.
set -e
cd "$(dirname "$0")"
target=target
gen=$target/generated-sources/r
mkdir -p $target/classes $gen $target/test-classes/com/android/tools
res_args=(-S src/main/res)
packages=()
for aar in $target/aars/*.aar; do
	dir=${aar%.aar}
	if [ ! -d "$dir" ]; then
		unzip -q -o "$aar" -d "$dir"
		[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $target/classes
	fi
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
for aar in $target/test-aars/*.aar; do
	[ -d "${aar%.aar}" ] || { unzip -q -o "$aar" -d "${aar%.aar}"; unzip -q -o "${aar%.aar}/classes.jar" -d $target/test-classes; }
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $gen -M src/main/AndroidManifest.xml "${res_args[@]}" \
	-A src/main/assets --extra-packages "$extra" \
	-I /usr/share/android-framework-res/framework-res.apk -F $target/resources.ap_
# The app keeps its own Manifest class; the one aapt writes for a declared permission would clash
rm -f $gen/com/belralio/mygym/Manifest.java
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.belralio.mygym
PROPS
