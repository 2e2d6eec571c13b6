#!/usr/bin/env bash
# Makes every R class and the resource APK with Debian's aapt: the app's resources first, then
# those of each unzipped AAR (see ../shared/android-build.md).
set -euo pipefail
root=$1 aars=$2 out=$3
res=() pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  case "$d" in */monitor-*) continue ;; esac
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
# aapt 1 refuses the assets' non-ASCII names: the JDK's jar adds them to the APK under their own names.
(cd "$root/src/main" && jar uf "$out/resources.ap_" assets)
