#!/usr/bin/env bash
# Android side of the Maven build (generate-sources), run by exec-maven-plugin:
#   android-prep.sh <basedir> <target> <package> <minSdk> <targetSdk>
# 1. unpacks the AARs that Maven resolved (classes into target/classes, res and R.txt aside);
# 2. makes their res readable by Debian's aapt 1 (API 29 framework) and points the classes of the pre-AndroidX
#    ones at AndroidX (Jetify.java);
# 3. writes the argfiles of the sources to compile: every main source not named in build-exclude.txt,
#    plus stubs/ (but stubs/server, a test source root);
# 4. runs aapt: the app R (ids pinned to the committed src/main/java/<pkg>/R.java through a public.xml),
#    the R classes of the libraries and of the packages in R_EXTRA_PACKAGES, and the resource APK;
# 5. writes the Robolectric config that points at the manifest and the APK.
set -euo pipefail
base=$1 target=$2 pkg=$3 minsdk=$4 targetsdk=$5
A=$target/android
GEN=$target/generated-sources/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
R_EXTRA_PACKAGES="com.hjq.base zw.jsbridge.core"
JETIFY='io.github.scwang90.*'   # served AARs still built on the pre-AndroidX support library
pkgdir=${pkg//.//}

if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ] || ! command -v unzip >/dev/null; then
  if [ "$(id -u)" = 0 ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
  else
    echo "android-prep: install Debian's aapt, android-framework-res and unzip" >&2; exit 1
  fi
fi

mkdir -p $A/aars $target/classes $GEN

# ---- 1 + 2: AARs ---------------------------------------------------------------------------------
sanitize_res() { # $1 = res dir of one AAR
  local res=$1
  find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  local vals; vals=$(find "$res" -path '*/values*' -name '*.xml' 2>/dev/null || true)
  [ -n "$vals" ] || return 0
  # <macro> definitions (aapt2 only): inline every @macro/name, then drop the definitions
  if grep -q '<macro ' $vals; then
    local all; all=$(find "$res" -name '*.xml')
    awk 'FNR==NR { if (match($0, /<macro name="[^"]*">[^<]*<\/macro>/)) { s=substr($0,RSTART,RLENGTH);
                     n=s; sub(/<macro name="/,"",n); sub(/".*/,"",n); v=s; sub(/^<macro name="[^"]*">/,"",v); sub(/<\/macro>$/,"",v); m[n]=v } next }
         FNR==1 { if (out) close(out); out=FILENAME ".tmp" }
         { line=$0
           if (line ~ /<macro name=/) { next }
           for (k=0; k<10 && match(line, /@macro\/[A-Za-z0-9_.]+/); k++) {
             n=substr(line,RSTART+7,RLENGTH-7); line=substr(line,1,RSTART-1) m[n] substr(line,RSTART+RLENGTH) }
           print line > out }' <(grep -h '<macro ' $vals) $all
    for f in $all; do mv "$f.tmp" "$f"; done
  fi
  sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item name="\1" type="id"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="aaptcompat_android_lStar" format="float"/>#g' \
    -e '/<item name="android:lStar">/d' $vals
  find "$res" -name '*.xml' -exec sed -i -E 's#[[:space:]]android:lStar="[^"]*"##g' {} +
}

for aar in $A/aar-files/*.aar; do
  name=$(basename "$aar" .aar); d=$A/aars/$name
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; unzip -q -o "$aar" -d "$d"
    [ -d "$d/res" ] && sanitize_res "$d/res"
    touch "$d/.unpacked"
  fi
  if [ ! -f "$target/classes/.aar-$name" ]; then
    out=$target/classes; case $name in $JETIFY) out=$A/jetify/$name; mkdir -p "$out";; esac
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    if [ "$out" != "$target/classes" ]; then java "$base/Jetify.java" "$out"; cp -r "$out"/. "$target/classes"/; fi
    touch "$target/classes/.aar-$name"
  fi
done

# ---- 3: sources ------------------------------------------------------------------------------------
src=$base/src/main/java
excl=$(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$base/build-exclude.txt" | sed "s#^#$src/#")
find "$src" -type f \( -name '*.kt' -o -name '*.java' \) | sort | while read -r f; do
  skip=; for e in $excl; do case $f in "$e"|"$e"/*) skip=1;; esac; done
  [ -n "$skip" ] || echo "$f"
done > $A/sources.txt
if [ -d "$base/stubs" ]; then
  find "$base/stubs" -path "$base/stubs/server" -prune -o -type f \( -name '*.kt' -o -name '*.java' \) -print | sort >> $A/sources.txt
fi
cp $A/sources.txt $A/kotlin-sources.args
grep '\.java$' $A/sources.txt > $A/java-sources.args || true

# ---- 4: aapt ---------------------------------------------------------------------------------------
man=$A/AndroidManifest.xml
cp "$base/src/main/AndroidManifest.xml" $man
grep -q 'package="' $man || sed -i "0,/<manifest /s//<manifest package=\"$pkg\" /" $man
grep -q '<uses-sdk' $man || sed -i "0,/<application/s//<uses-sdk android:minSdkVersion=\"$minsdk\" android:targetSdkVersion=\"$targetsdk\"\/>\n    <application/" $man

aar_res=(); aar_assets=()
for d in $(ls -d $A/aars/*/ | sort); do
  [ -d "$d/res" ] && aar_res+=(-S "${d%/}/res")
  [ -d "$d/assets" ] && aar_assets+=(-A "${d%/}/assets")
done
app_res=(); [ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
app_assets=(); [ -d "$base/src/main/assets" ] && app_assets=(-A "$base/src/main/assets")

# every @id/x and @+id/x of the layouts, declared up front (aapt 1 rejects forward @id references)
mkdir -p $A/ids-res/values
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  find "$base/src/main/res" $A/aars/*/res -path '*/layout*' -name '*.xml' 2>/dev/null -exec grep -ohE '@\+?id/[A-Za-z0-9_.]+' {} + \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item name="&" type="id"/>#'
  echo '</resources>'; } > $A/ids-res/values/aapt1-ids.xml

run_aapt() { # $@ = extra -S dirs before the others
  rm -rf $A/r-gen; mkdir -p $A/r-gen
  aapt package -f -m --auto-add-overlay --no-version-vectors -M $man -I $FRAMEWORK -J $A/r-gen \
    --output-text-symbols $A -F $A/resources.ap_ "$@" "${app_res[@]}" -S $A/ids-res "${app_assets[@]}" \
    "${aar_res[@]}" "${aar_assets[@]}"
}

# pass 1 finds the names that exist; pass 2 pins those named in the committed R.java to its ids (but anim:
# its type id 0x01 is attr's in aapt 1, which aborts with "First type is not attr")
public=()
committed=$src/$pkgdir/R.java
if [ -f "$committed" ]; then
  run_aapt
  mkdir -p $A/public-res/values
  awk 'FNR==NR { if ($1=="int") have[$2" "$3]=1; next }
       /static final class|static class/ { t=$0; sub(/.*class /,"",t); sub(/[ {].*/,"",t); if (t=="ViewIds") t="id"; next }
       /public static (final )?int [A-Za-z0-9_]+ *= *[0-9]+/ {
         n=$0; sub(/.*int /,"",n); v=n; sub(/ *=.*/,"",n); sub(/.*= */,"",v); sub(/;.*/,"",v)
         if ((t" "n) in have && t != "anim") printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, v }' \
     $A/R.txt "$committed" > $A/public-res/values/public.body
  # style names: R has "_" where the resource name may have "."
  for s in $(grep -oE 'type="style" name="[^"]*"' $A/public-res/values/public.body | sed 's/.*name="//; s/"//'); do
    real=$(grep -rhoE "<style name=\"${s//_/[._]}\"" "$base/src/main/res" | head -1 | sed 's/<style name="//; s/"//')
    [ -n "$real" ] && [ "$real" != "$s" ] && sed -i "s#type=\"style\" name=\"$s\"#type=\"style\" name=\"$real\"#" $A/public-res/values/public.body
  done
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat $A/public-res/values/public.body; echo '</resources>'; } \
    > $A/public-res/values/public.xml
  rm $A/public-res/values/public.body
  public=(-S $A/public-res)
fi
run_aapt "${public[@]}"

# the app R: aapt's, with the renamed lStar field back under its library name
rm -rf $GEN; mkdir -p $GEN/$pkgdir
sed 's/aaptcompat_android_lStar/android_lStar/g' $A/r-gen/$pkgdir/R.java > $GEN/$pkgdir/R.java
sed -i 's/aaptcompat_android_lStar/android_lStar/g' $A/R.txt

# R classes of the libraries (symbols of their R.txt, values of the app's) and of R_EXTRA_PACKAGES
write_r() { # $1 = package, $2 = symbol list (R.txt format; values ignored)
  local p=$1 dir=$GEN/${1//.//}
  mkdir -p "$dir"
  awk -v p="$p" 'FNR==NR { k=$2" "$3; if ($1=="int") v[k]=$4; else { s=$0; sub(/^[^{]*/,"",s); v[k]=s } next }
    FNR==1 { print "package " p ";\n\npublic final class R {" }
    { k=$2" "$3; if (k in seen) next; seen[k]=1; byType[$2]=byType[$2] "\n" $0 }
    END { for (t in byType) { print "  public static final class " t " {"; n=split(byType[t], L, "\n")
            for (i=1;i<=n;i++) { if (L[i]=="") continue; split(L[i], f, " "); k=f[2]" "f[3]
              if (f[1]=="int") printf "    public static final int %s = %s;\n", f[3], (k in v ? v[k] : "0")
              else printf "    public static final int[] %s = %s;\n", f[3], (k in v ? v[k] : "{ }") }
            print "  }" }
          print "}" }' $A/R.txt "$2" > "$dir/R.java"
}
for d in $A/aars/*/; do
  [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  lp=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//; s/"//')
  [ -n "$lp" ] && [ "$lp" != "$pkg" ] && write_r "$lp" "$d/R.txt"
done
for p in $R_EXTRA_PACKAGES; do write_r "$p" $A/R.txt; done
find $GEN -name R.java >> $A/java-sources.args
echo "// keeps kotlin-maven-plugin from skipping kotlinc when no source root holds a .kt file" > $GEN/android-prep-marker.kt

# ---- 5: Robolectric ----------------------------------------------------------------------------------
mkdir -p $A/test-config/com/android/tools
cat > $A/test-config/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$man
android_resource_apk=$A/resources.ap_
android_custom_package=$pkg
EOF
echo "android-prep: $(wc -l < $A/sources.txt) sources, $(ls $A/aar-files | wc -l) AARs"
