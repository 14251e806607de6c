#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes) and makes R for the app and each library.
set -e
mkdir -p target/generated-sources/r target/classes
res=() pk=()
for a in target/aars/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$a")
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "$OLDPWD/$d/classes.jar")
  case "$(basename "$a")" in constraintlayout-*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$d/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=$([ -d src/main/assets ] && echo src/main/assets || true)
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages $extra} -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res ${assets:+-A $assets} "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
