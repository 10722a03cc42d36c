# Builds the app's resources into target/app.apk, each with R.java's id, and
# copies androidx.test:monitor's classes for the tests. Argument: the local Maven repository.
set -e
m2=$1
t=target
mkdir -p $t/assets/raw $t/assets/drawable
(cd $t && jar xf "$m2/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar && mv classes.jar monitor-classes.jar)
[ -d $t/npm/node_modules ] || npm install --prefix $t/npm --no-save --no-audit --no-fund --legacy-peer-deps \
  --ignore-scripts @expo/vector-icons@14.1.0 expo-router@5.1.11 @react-navigation/elements@2.9.47
# React Native's asset names: path from the app root, extension off, lowercased, / to _, other characters dropped
(cd $t/npm && find node_modules -name '*.ttf' -o -name '*.png') | while read -r f; do
  n=$(echo "${f%.*}" | tr A-Z a-z | tr / _ | tr -cd a-z0-9_)
  case $f in *.ttf) d=raw ;; *) d=drawable ;; esac
  if grep -q " $n = " src/main/java/com/obvovan/app/R.java; then cp "$t/npm/$f" $t/assets/$d/$n.${f##*.}; fi
done
awk '/static final class/ { type = $5 } /public static int/ { name = $4; if (type == "style") gsub("_", ".", name)
  printf "com.obvovan.app:%s/%s = 0x%x\n", type, name, $6 }' src/main/java/com/obvovan/app/R.java > $t/ids.txt
aapt2 compile --dir src/main/res -o $t/res.zip
aapt2 compile --dir $t/assets -o $t/assets.zip
aapt2 link -o $t/app.apk -I "$m2/org/robolectric/android-all/14-robolectric-10818077/android-all-14-robolectric-10818077.jar" \
  --manifest src/main/AndroidManifest.xml --stable-ids $t/ids.txt $t/res.zip $t/assets.zip
