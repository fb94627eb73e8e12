#!/usr/bin/env bash
# Does the Android build's part that Maven can't: unpacks the AARs that Maven copied to target/aar,
# puts their classes in target/classes, and makes R and the resource table (target/resources.ap_)
# with aapt from src/main/res and the support libraries' res.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x && mkdir -p classes generated-sources/r
res=() packages=()
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
  # AndroidX resources clash with the support library's: their classes only.
  case "$aar" in */androidx.*|*/com.google.android.gms.*|*/org.robolectric.*) continue ;; esac
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J generated-sources/r -F resources.ap_
