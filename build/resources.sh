#!/usr/bin/env bash
# Reference (proven on arm64 with Robolectric 4.18.1, SDK 35): compiles src/main/res and the
# resources of the aar libraries with Debian's aapt into the resource apk that Robolectric loads,
# keeping the ids that the committed R classes give. Run from the project's root, before compile:
#   bash build/resources.sh <maven local repository>
set -euo pipefail
repo=$1
out=target/android; fw=/usr/share/android-framework-res/framework-res.apk
main_aars=("$repo/com/squareup/android-times-square/1.6.5/android-times-square-1.6.5.aar")
test_aars=("$repo/androidx/test/monitor/1.8.0/monitor-1.8.0.aar"
           "$repo/androidx/test/espresso/espresso-idling-resource/3.7.0/espresso-idling-resource-3.7.0.aar")
rm -rf $out; mkdir -p $out/pass1 $out/public/values target/classes target/test-classes/com/android/tools
# Maven can't read an aar: its classes.jar goes into the class folders before javac runs.
for aar in "${test_aars[@]}"; do
  unzip -p "$aar" classes.jar > $out/t.jar; (cd target/test-classes && unzip -qo ../../$out/t.jar -x 'META-INF/*')
done
res=(-S src/main/res); extra=()
for aar in "${main_aars[@]}"; do
  name=$(basename "$aar" .aar); mkdir -p $out/aar/$name; unzip -qo "$aar" -d $out/aar/$name
  (cd target/classes && unzip -qo ../../$out/aar/$name/classes.jar -x 'META-INF/*')
  res+=(-S $out/aar/$name/res); extra+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $out/aar/$name/AndroidManifest.xml))
done
# pass 1: which resources exist
aapt package -f -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay -I $fw \
  --output-text-symbols $out/pass1 -J $out/pass1 >/dev/null
# public.xml: the committed R ids for the resources that exist (aapt wants ids declared too)
# a style whose name has a dot ("A.B", R name A_B) is left unpinned: aapt can't pin it under the R name
dirs=(); for a in "${res[@]}"; do [ "$a" = -S ] || dirs+=("$a"); done
grep -rhoE '<style name="[^"]+"' "${dirs[@]}" | grep '\.' | sed 's/.*"\(.*\)"/\1/; s/\./_/g' > $out/dotted || true
awk 'FILENAME ~ /dotted$/ { dotted["style/"$1]=1; next }
     FILENAME ~ /R.txt$/ { if ($1=="int" && $2!="styleable") have[$2"/"$3]=1; next }
     /public static final class/ { type=$5 }
     /public static final int [a-zA-Z_0-9]+ = [0-9]+;/ { n=$5; v=$7; sub(/;/,"",v); k=type"/"n
       if ((k in have) && !(k in done) && !(k in dotted)) { done[k]=1; printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, n, v
         if (type=="id") printf "  <item type=\"id\" name=\"%s\"/>\n", n } }' \
  $out/dotted $out/pass1/R.txt $(grep -rl --include=R.java "public final class R" src/main/java) > $out/public.body
{ echo '<resources>'; cat $out/public.body; echo '</resources>'; } > $out/public/values/public.xml
# pass 2: the resource apk, and R for each aar library (the app's own R stays the committed one)
aapt package -f -M src/main/AndroidManifest.xml -S $out/public "${res[@]}" --auto-add-overlay -I $fw -F $out/resources.ap_
for p in "${extra[@]}"; do d=target/generated-sources/r/${p//.//}; mkdir -p $d
  aapt package -f -M src/main/AndroidManifest.xml -S $out/public "${res[@]}" --auto-add-overlay -I $fw --custom-package $p -J $d
done
mkdir -p src/main/assets
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
