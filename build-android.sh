#!/usr/bin/env bash
# The Android steps that Maven has no plugin for, run by pom.xml before the sources compile.
# Unpacks each AAR of target/classpath-test.txt, links the app's and the libraries' resources
# with aapt into R classes and the resource APK that Robolectric reads, and writes the class paths
# that kotlinc and javac take, each AAR's classes.jar in its place (target/classpath.properties).
set -euo pipefail
t=$PWD/target
mkdir -p "$t/aar" "$t/aar-classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
IFS=: read -ra entries <<< "$(< "$t/classpath-test.txt")"
for e in "${entries[@]}"; do
  [[ $e == *.aar ]] || continue
  d=$t/aar/$(basename "$e" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$e" -d "$d"
    unzip -qo "$d/classes.jar" -d "$t/aar-classes"
    # aapt v1 rejects these as the libraries ship them: <id> tags, format= on android: attrs,
    # and @id/ references in layouts before the id is declared.
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
for scope in main test; do
  IFS=: read -ra entries <<< "$(< "$t/classpath-$scope.txt")"
  cp=("$t/classes")
  for e in "${entries[@]}"; do
    [[ $e == *.aar ]] && e=$t/aar/$(basename "$e" .aar)/classes.jar
    cp+=("$e")
  done
  (IFS=:; echo "classpath.$scope=${cp[*]}")
done > "$t/classpath.properties"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.tallatro.estusolucionTranscarga
PROPS
