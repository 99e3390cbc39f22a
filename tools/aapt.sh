#!/usr/bin/env bash
# Makes the AARs usable by javac and Robolectric (run by Maven at generate-sources):
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
# target/aar/{main,test}/*.aar are copied there by maven-dependency-plugin.
set -euo pipefail
base=$1; target=$2
aars=$target/aar
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

# 1. unpack each AAR; its classes.jar (and libs/*.jar) go onto the class path
find "$aars" -mindepth 2 -maxdepth 2 -type d -exec rm -rf {} +
for scope in main test; do
  out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
  for aar in "$aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
  done
done
rm -f "$target/classes/module-info.class" "$target/test-classes/module-info.class"

# 2. one aapt run: the app's res first, then every library's res as an overlay;
#    R classes for the app and for every library package (one id table for all)
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
res_args=(-S "$base/src/main/res")
pkgs=()
for m in "$aars"/main/*/AndroidManifest.xml; do
  d=$(dirname "$m")
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"

# the libraries' R classes move out of the sources: Maven compiles them on their own after the app
# (pom.xml, library-r), so that the excludes of the first commit's out-of-date copies don't drop them
rm -rf "$target/library-r"
(cd "$gen" && find . -name R.java ! -path "./$(echo "$app_pkg" | tr . /)/*" | while read -r f; do
  mkdir -p "$target/library-r/$(dirname "$f")"; mv "$f" "$target/library-r/$f"; done)
find "$target/library-r" -name R.java > "$target/library-r.txt"

# the AAR copies go: the next build copies exactly the AARs it then depends on
rm -f "$aars"/*/*.aar

# 3. hand the compiled resources to Robolectric (binary resource mode)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app_pkg
PROPS
