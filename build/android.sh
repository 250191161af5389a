#!/usr/bin/env bash
# Android steps of the Maven build: AAR classes onto the class path, R and the resource
# package from Debian's aapt, Robolectric's test configuration, and the JNI libraries.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk

# 1. Each AAR is unpacked; its classes.jar (and libs/*.jar) goes into target/classes.
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
if [ ! -f "$target/.aar-classes" ] || [ "$target/.aar-classes" -ot "$root/pom.xml" ]; then
  mkdir -p "$target/classes"
  for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x "META-INF/*" -d "$target/classes" || [ $? -eq 11 ]; fi
  done
  touch "$target/.aar-classes"
fi

# 2. R and resources.ap_: the app's res first, then the androidx libraries' res. The support
# libraries carry the same resources under other packages: their R classes come from
# --extra-packages only.
res_args=(-S "$root/src/main/res")
packages=()
for dir in "$aars"/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  packages+=("$pkg")
  case "$pkg" in android.support.*|android.arch.*) continue ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -A "$root/src/main/assets" -I "$framework" \
  --extra-packages "$extra" -F "$target/resources.ap_"

# 3. Robolectric reads the app's resources and manifest from here.
mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.ixraro.zzb
CONF

# 4. The app's native libraries (System.loadLibrary), built for this machine.
mkdir -p "$target/native"
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for src in "$root"/src/main/jni/*.c; do
  [ -f "$src" ] || continue
  name=$(basename "$src" .c)
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/lib$name.so" "$src"
done
