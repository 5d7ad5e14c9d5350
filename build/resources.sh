#!/usr/bin/env bash
# Unpacks the androidx AARs that Maven copied to target/aars: their classes go to target/classes,
# their res join the app's own in one aapt run, which writes target/app.apk and the libraries'
# R classes. The app's R stays src/main/java/com/example/R.java, pinned by res/values/public.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=$top/target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r"
overlays=()
packages=()
for aar in "$out"/aars/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$out/classes" && jar xf "$jar"); fi
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 takes no <id name="x"/>, and framework-res (Android 10) has no android:lStar.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#[[:space:]]*android:lStar="[^"]*"##g' -e '/name="android:lStar"/d' {} +
    overlays+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/app.apk" \
  -J "$out/generated-sources/r" --extra-packages "$extra"
rm "$out/generated-sources/r/com/example/R.java"
