#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Called by the pom (exec-maven-plugin,
# generate-sources) after maven-dependency-plugin copied every AAR, direct and transitive, to
# target/aars/main (compile/runtime scope) and target/aars/test (test scope only), named
# <groupId>.<artifactId>-<version>.aar.
#   $6 = class path of exec-maven-plugin's own dependencies: jetifier-processor (+ its deps) and
#        the annotation processors (+ their deps).
# Steps:
#   1. jetify (android.support -> androidx, as Gradle's android.enableJetifier=true does) every
#      non-AndroidX AAR and every annotation processor jar;
#   2. unzip each AAR and put its classes.jar and libs/*.jar on the class path: main AARs into
#      target/classes, test-only AARs (androidx.test:monitor, ...) into target/test-classes;
#   3. target/annotation-processors.jar: a manifest-only jar whose Class-Path is the processor
#      path (jetified processors first), given to javac as -processorpath;
#   4. aapt (v1, Debian) over src/main/res + every AAR's res: R.java for the manifest package,
#      every AAR package and the module packages, an R2.java copy of each, and the resource apk.
set -euo pipefail
base=$1 target=$2 framework_res=$3 module_packages=$4 resource_apk=$5 plugin_cp=$6
aars=$target/aars jetified=$target/jetified
mkdir -p "$jetified" "$target/classes" "$target/test-classes"

# ---- 1. jetify ----------------------------------------------------------------------------
jetify_args=()
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
  [ -f "$aar" ] || continue
  case $(basename "$aar") in androidx.*|com.google.android.material.*) continue ;; esac
  out=$jetified/$(basename "$aar")
  [ "$out" -nt "$aar" ] || jetify_args+=("$aar" "$out")
done
processor_jars=()
IFS=: read -r -a plugin_jars <<< "$plugin_cp"
for jar in "${plugin_jars[@]}"; do
  # unzip itself answers whether the entry is there (a grep -q under pipefail could cut unzip off)
  if unzip -l "$jar" META-INF/services/javax.annotation.processing.Processor >/dev/null 2>&1; then
    out=$jetified/$(basename "$jar")
    processor_jars+=("$out")
    [ "$out" -nt "$jar" ] || jetify_args+=("$jar" "$out")
  fi
done
# plain jars of the app that still use android.support (glide 3), handed in on the plugin class path
support_jars=()
for jar in "${plugin_jars[@]}"; do
  case $(basename "$jar") in glide-*.jar)
    out=$jetified/$(basename "$jar")
    support_jars+=("$out")
    [ "$out" -nt "$jar" ] || jetify_args+=("$jar" "$out") ;;
  esac
done
if [ ${#jetify_args[@]} -gt 0 ]; then
  cat > "$jetified/Jetify.java" <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Jetify {   // args: IN OUT [IN OUT]...   (.aar or .jar)
    public static void main(String[] a) {
        Set<FileMapping> files = new LinkedHashSet<>();
        for (int i = 0; i + 1 < a.length; i += 2) files.add(new FileMapping(new File(a[i]), new File(a[i + 1])));
        // reversed=false, rewritingSupportLib=false, useFallbackIfTypeIsMissing=true,
        // allowAmbiguousPackages=false, stripSignatures=true, dataBindingVersion=null
        Processor p = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        p.transform2(files, true, false);
    }
}
JAVA
  java -cp "$plugin_cp" "$jetified/Jetify.java" "${jetify_args[@]}"
fi

# ---- 2. unzip AARs, classes onto the class path -------------------------------------------
extract_classes() {   # $1 = unzipped AAR dir, $2 = class output dir
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"
  done
  rm -f "$2/module-info.class"
}
for scope in main test; do
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  for aar in "$aars"/$scope/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    src=$aar; [ -f "$jetified/$(basename "$aar")" ] && src=$jetified/$(basename "$aar")
    if [ ! -d "$dir" ] || [ "$src" -nt "$dir" ]; then
      rm -rf "$dir"; unzip -qqo "$src" -d "$dir"
      # aapt v1 does not know the <id name="x"/> short form that AARs' merged values use
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*/*.xml' -exec \
          sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
      fi
    fi
    extract_classes "$dir" "$classes"
  done
done

# jetified jars go before the originals on javac's and surefire's class paths (target/classes)
for jar in "${support_jars[@]}"; do unzip -qqo "$jar" -d "$target/classes"; done

# ---- 3. processor path (manifest-only jar) ------------------------------------------------
cp_urls=""
for jar in "${processor_jars[@]}" "${plugin_jars[@]}"; do cp_urls+=" file://$jar"; done
{ printf 'Manifest-Version: 1.0\n'
  printf 'Class-Path:%s\n' "$cp_urls" | fold -w 70 | sed '2,$s/^/ /'
} > "$jetified/MANIFEST.MF"
rm -f "$target/annotation-processors.jar"
jar --create --file "$target/annotation-processors.jar" --manifest "$jetified/MANIFEST.MF" -C "$jetified" MANIFEST.MF

# ---- 4. resources -------------------------------------------------------------------------
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$aars"/main/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  # an R class for every AAR with resource symbols (its classes.jar refers to <package>.R)
  if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}"):$module_packages
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework_res" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$resource_apk"

# R2: same ids, class named R2 (ButterKnife library modules use R2.id.x in annotations)
find "$gen" -name R.java | while read -r r; do
  sed 's/^public final class R {/public final class R2 {/' "$r" > "${r%R.java}R2.java"
done
