#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs that Maven copied to target/aar-main and target/aar-test,
# puts their classes on the main and test class paths, and links src/main/res with every AAR's res through
# Debian's aapt into target/resources.ap_, the resource apk that Robolectric loads. The R classes of the
# library packages go to target/generated-sources/r; com.example's and material3's R stay as checked in, and
# a public.xml made from those two files pins their ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/public"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/public/values" "$T/classes" "$T/test-classes"

res=(-S "$T/public" -S src/main/res)
packages=()
for aar in "$T"/aar-main/*.aar "$T"/aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  classes="$T/classes"
  if [[ $aar == */aar-test/* ]]; then
    [[ -e $T/aar-main/$name.aar ]] && continue
    classes="$T/test-classes"
  fi
  d="$T/aar/$name"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -d "$classes"
  done
  [[ $classes == "$T/classes" ]] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [[ -s $d/R.txt && $pkg != androidx.compose.material3 ]] && packages+=("$pkg")
  if [[ -d $d/res ]]; then
    # aapt v1 reads neither aapt2's <id name=".."/> form nor attributes newer than its framework-res.
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$d/res")
  fi
done

# Pins the ids of the checked-in R classes, for the resources that res defines.
defined() { # type name
  grep -rqs "<$1 name=\"$2\"" src/main/res/values "$T"/aar/*/res/values || compgen -G "src/main/res/$1*/$2.*" >/dev/null
}
{
  echo '<resources>'
  for r in src/main/java/com/example/R.java src/main/java/androidx/compose/material3/R.java; do
    awk '/static final class/ { type = $5 } /public static int/ { sub(";", "", $6); print type, $4, $6 }' "$r"
  done | while read -r type name id; do
    [[ $type == style ]] && name=${name//_/.}
    defined "$type" "$name" && printf '<public type="%s" name="%s" id="0x%x"/>\n' "$type" "$name" "$id"
  done
  echo '</resources>'
} > "$T/public/values/public.xml"

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --min-sdk-version 24 --target-sdk-version 34 --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -m -J "$T/generated-sources/r" -F "$T/resources.ap_"
rm "$T/generated-sources/r/com/example/R.java"
