#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Maven puts no AAR on a class path, so this unpacks
# each AAR that dependency:copy-dependencies left in target/aar-files, puts its classes.jar into
# target/classes, and runs Debian's aapt over the app's and the AARs' res/ folders to make R for
# com.zenvalor.live and every AAR package, plus the resource apk that Robolectric loads.
set -euo pipefail
target=$1
base=$2
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r"
extra=()
resargs=()
for f in "$target"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$aars/$n
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d" && mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then
      # the data binding library's ViewDataBinding is replaced by stubs/android/databinding/ViewDataBinding.java
      unzip -q -o "$d/classes.jar" -d "$target/classes" -x "META-INF/*" "android/databinding/ViewDataBinding.class" "android/databinding/ViewDataBinding\$*.class" 2>/dev/null || true
    fi
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "$d/res")
    extra+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
