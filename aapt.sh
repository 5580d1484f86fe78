# Unpacks the support libraries' AARs into target/classes and makes R and the resource APK with aapt.
set -e
cd target
mkdir -p classes gen
res="" pkgs=""
for a in aar/*.aar; do
  d=aar/$(basename $a .aar)
  rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages ${pkgs#:} -F resources.apk
javac -nowarn -d classes $(find gen -name '*.java')
