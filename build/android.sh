#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks each AAR (its classes into the class path of
# its scope), makes R and the resource package with Debian's aapt, tells Robolectric where they
# are, and makes the key of the More Apps stand-in server (stubs/).
set -e
base=$1
res=
pkgs=
for scope in compile test; do
  out=classes
  [ $scope = test ] && out=aar-test-classes
  mkdir -p $out
  for a in aars/$scope/*.aar; do
    d=aar/$(basename $a .aar)
    mkdir -p $d
    unzip -qo $a -d $d
    unzip -qo $d/classes.jar -d $out
    if [ $scope = compile ] && [ -d $d/res ]; then
      res="$res -S $d/res"
      pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
    fi
  done
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M $base/src/main/AndroidManifest.xml -S $base/src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages ${pkgs#:}
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.brivetra.apkfetcher\n' \
  $base/src/main/AndroidManifest.xml $PWD/resources.ap_ > test-classes/com/android/tools/test_config.properties
[ -f moreapps.p12 ] || keytool -genkeypair -alias moreapps -keyalg RSA -validity 3650 \
  -dname CN=moreapps.example -ext san=dns:moreapps.example \
  -keystore moreapps.p12 -storetype PKCS12 -storepass changeit -keypass changeit
