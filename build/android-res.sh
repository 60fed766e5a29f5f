#!/bin/bash
# Build step run by the pom (generate-sources): unpacks the AndroidX/support AARs that Maven
# cannot put on a class path, and makes R with Debian's aapt from src/main/res and the AARs' res.
# Usage: android-res.sh <basedir> <build dir> <framework-res.apk>
set -e
base="$1"; out="$2"; fw="$3"
aars="$out/aars"; ex="$out/aar"; res="$out/aar-res"
mkdir -p "$ex" "$res" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
# support library first, so the androidx copies of the classes they share win
for f in $(ls "$aars"/com.android.support.*.aar 2>/dev/null) $(ls "$aars"/*.aar | grep -v '/com.android.support\.'); do
  n=$(basename "$f" .aar); d="$ex/$n"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$f" -d "$d"; }
  case "$n" in androidx.test*) cls="$out/test-classes";; *) cls="$out/classes";; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$cls"; done
done
pkgs=com.fenvolin.qualator.buyer; sargs=()
for d in "$ex"/*/; do
  n=$(basename "$d")
  case "$n" in androidx.test*) continue;; esac
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
  # the support library's res clash with their androidx copies: their R gets the androidx fields
  if [ -d "$d/res" ] && [[ "$n" != com.android.support.* ]]; then
    r="$res/$n"
    if [ ! -d "$r" ]; then
      cp -r "$d/res" "$r"
      find "$r" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    fi
    sargs+=(-S "$r")
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${sargs[@]}" \
  --extra-packages "$pkgs" -I "$fw" -F "$out/shop.ap_" -J "$out/generated-sources/r"
