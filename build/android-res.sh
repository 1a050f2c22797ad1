#!/usr/bin/env bash
# Sources, AARs and Android resources for the plain Maven build. Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin:build-classpath wrote the AAR lists target/aar/{main,test}.txt.
#  1. src/main/java without the files listed in the pom's <excluded.sources> -> target/build-src (what kotlinc and javac compile)
#  2. every AAR of the runtime class path: classes.jar (+ libs/*.jar) -> target/classes, so they are on the compile and
#     test class paths; test-only AARs (Robolectric's androidx.test:monitor, ...) -> target/test-classes
#  3. aapt (v1) links src/main/res + every AAR's res/ against the API-29 framework-res.apk (plus build/framework-extra, the
#     public resources of API 30-35) into target/resources.ap_ (read by Robolectric) and writes R.java for the app, for
#     every library (from its R.txt) and for the SDK packages whose R the code imports (from the app's own resources).
# Needs: bash, unzip, aapt, android-framework-res (apt-get install -y aapt android-framework-res unzip)
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
# R packages the code imports for resources that src/main/res holds
EXTRA_R_PACKAGES="im.crisp.client ly.img.android.pesdk ly.img.android.pesdk.ui ly.img.android.pesdk.ui.adjustment
 ly.img.android.pesdk.ui.audio_composition ly.img.android.pesdk.ui.brush ly.img.android.pesdk.ui.filter
 ly.img.android.pesdk.ui.focus ly.img.android.pesdk.ui.frame ly.img.android.pesdk.ui.overlay ly.img.android.pesdk.ui.sticker
 ly.img.android.pesdk.ui.text ly.img.android.pesdk.ui.text_design ly.img.android.pesdk.ui.transform
 ly.img.android.pesdk.backend.model.state"

# 1. sources
rm -rf $T/build-src
cp -al src/main/java $T/build-src
printf '%s\n' "${EXCLUDED_SOURCES:-}" | sed 's/^[[:space:]]*//;s/[[:space:]]*$//;/^$/d' |
  sed "s#^#$T/build-src/#" | xargs -r rm -f

# 2. AARs (build-classpath writes one ':'-separated line without a trailing newline)
split() { tr ':' '\n' < "$1"; echo; }
mkdir -p $T/aar/x $T/classes $T/test-classes
mapfile -t MAIN < <(split $T/aar/main.txt | sed '/^$/d')
mapfile -t TEST < <(comm -13 <(split $T/aar/main.txt | sort) <(split $T/aar/test.txt | sort) | sed '/^$/d')
unpack() {  # aar, classes destination
  local d=$T/aar/x/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ] || [ "$1" -nt "$d/.done" ] || [ ! -f "$d/.in-$(basename "$2")" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    touch "$d/.done" "$d/.in-$(basename "$2")"
  fi
  echo "$d"
}
RESDIRS=()
for a in "${MAIN[@]}"; do
  d=$(unpack "$a" $T/classes)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RESDIRS+=("$d")
done
for a in "${TEST[@]}"; do unpack "$a" $T/test-classes > /dev/null; done

# aapt2-era syntax in AAR resources that aapt v1 rejects, rewritten to the v1 equivalent (once per unpacked AAR):
#  <id name="x"/>                       -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  <attr format=".." name="android:x"/> -> <attr name="android:x"/>     ("Attribute "android:x" has already been defined")
#  <dimen name="x">30%</dimen>          -> <item name="x" type="dimen">30%</item> ("Fraction types not allowed")
#  "@id/x" used before its "@+id/x"     -> "@+id/x"                     ("No resource found that matches the given name")
#  <macro name="m">v</macro>, @macro/m  -> v                            ("Found tag macro where item is expected")
M=$T/aar/macros.sed
find "${RESDIRS[@]/%//res}" -path '*/values*/*.xml' -print0 | xargs -0 -r cat |
  sed -n -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1\\b|\2|g#p' > $M
echo '/<macro name=/d' >> $M
for d in "${RESDIRS[@]}"; do
  [ -f "$d/.sane" ] && continue
  find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g'
  find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  { grep -rlZ -e '@macro/' -e '<macro ' "$d/res" || true; } | xargs -0 -r sed -i -f $M
  touch "$d/.sane"
done

# 3. aapt: framework supplement first, then the app's resources over every AAR's
aapt package -f -x -M build/framework-extra/AndroidManifest.xml -S build/framework-extra/res -F $T/framework-extra.apk
rm -rf $GEN; mkdir -p $GEN
args=(-S src/main/res)
for d in "${RESDIRS[@]}"; do args+=(-S "$d/res"); done
[ -d src/main/assets ] && args+=(-A src/main/assets)  # the app's assets (bodet.json)
set +e
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${args[@]}" \
  -I $T/framework-extra.apk -I "$FRAMEWORK" -J $GEN -F $T/resources.ap_ --output-text-symbols $T 2>&1 |
  grep -v -e '^ResourceType W' -e 'entry index' -e 'entry count' -e 'Package not found for resource'
rc=${PIPESTATUS[0]}
set -e
[ "$rc" = 0 ] || { echo "aapt failed ($rc)"; exit "$rc"; }

# R classes: one line of target/R.txt is "int[] styleable X { ... }" or "int <type> <name> <value>"
r_class() {  # package, symbols (lines "type name") -> R.java with the merged values
  local dir=$GEN/${1//.//}
  mkdir -p "$dir"
  awk -v pkg="$1" 'NR==FNR { want[$1" "$2]=1; next }
    { key=$2" "$3; if ($2=="styleable") { st=$3; sub(/_.*/, "", st); k2="styleable "st } else k2=key
      if ((key in want) || (k2 in want)) { t[$2]=t[$2] "    public static " ($1=="int[]"?"final int[] ":"final int ") $3 " = " substr($0, index($0,$4)) ";\n" } }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (k in t) printf "  public static final class %s {\n%s  }\n", k, t[k]
          print "}" }' "$2" $T/R.txt > "$dir/R.java"
}
# library R classes from each AAR's R.txt (as AGP does)
for d in "${RESDIRS[@]}"; do
  [ -f "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ ! -f "$GEN/${pkg//.//}/R.java" ] || continue
  awk '{ n=$3; if ($2=="styleable") sub(/_.*/, "", n); print $2" "n }' "$d/R.txt" | sort -u > $T/aar/want.txt
  r_class "$pkg" $T/aar/want.txt
done
# the SDK packages get the symbols that src/main/res itself defines
{
  find src/main/res -mindepth 2 -type f ! -path '*/values*' | sed -E 's#.*/res/([a-z]+)[^/]*/([^.]*)\..*#\1 \2#'
  { grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res || true; } | sed 's#@+id/#id #'
  { grep -rhoE '<(string|color|dimen|bool|integer|array|string-array|integer-array|plurals|style|declare-styleable|attr|item type="[a-z]+") name="[^"]+"' src/main/res/values* || true; } |
    sed -E 's#<item type="([a-z]+)" name=#<\1 name=#; s#<(string|integer)-array#<array#; s#<declare-styleable#<styleable#' |
    sed -E 's#<([a-z]+) name="([^"]+)"#\1 \2#' | sed 's/\./_/g'
} | sort -u > $T/aar/own.txt
for p in $EXTRA_R_PACKAGES; do r_class "$p" $T/aar/own.txt; done
# R.navigation: aapt v1 has no navigation type; graphs live in res/xml and keep their ids under this name
app=$GEN/com/velvetro/swishLive/R.java
if grep -q 'class xml ' $app; then
  sed -n '/public static final class xml /,/^    }/p' $app | sed 's/class xml /class navigation /' > $T/aar/nav.txt
  sed -i '$d' $app; cat $T/aar/nav.txt >> $app; echo '}' >> $app
fi
