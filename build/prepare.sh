#!/usr/bin/env bash
# Build steps Maven has no plugin for: run by maven-antrun-plugin from pom.xml.
#   unpack: unzips every AAR that maven-dependency-plugin copied into target/aars/<scope>/ into its own
#           folder, puts its classes on the compile (or test) class path, and makes the stub server's
#           key and the tests' trust store.
#   aapt:   makes R (app, its library packages and the AARs' packages) and target/resources.ap_, and
#           writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
extra=android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.v7.cardview:android.support.v7.recyclerview:android.support.transition:android.support.mediacompat:net.hockeyapp.android:com.rentalio.kitaboo.player:com.landeto.common

unpack() {
    mkdir -p "$target/classes" "$target/test-classes" "$target/aar"
    for scope in compile runtime test; do
        [ -d "$target/aars/$scope" ] || continue
        for aar in "$target/aars/$scope"/*.aar; do
            dir="$target/aar/$(basename "$aar" .aar)"
            out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
            if [ ! -d "$dir" ]; then mkdir -p "$dir"; (cd "$dir" && jar xf "$aar"); fi
            for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -f "$j" ] && (cd "$out" && jar xf "$j")
            done
            rm -rf "$out/META-INF"
        done
    done
    keys
}

keys() {
    # A self-signed key for the stub school service on this machine, and a trust store holding the
    # JDK's certificates plus that one (the trust store is set JVM-wide for the tests).
    local key="$target/stub-key.p12" trust="$target/stub-truststore.p12"
    [ -f "$trust" ] && return
    keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$key" -storepass changeit -keypass changeit
    keytool -exportcert -alias localhost -keystore "$key" -storepass changeit -file "$target/stub.cer"
    local cacerts="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}/lib/security/cacerts"
    keytool -importkeystore -srckeystore "$cacerts" -srcstorepass changeit -destkeystore "$trust" \
        -deststoretype PKCS12 -deststorepass changeit -noprompt >/dev/null 2>&1
    keytool -importcert -alias stub-localhost -file "$target/stub.cer" -keystore "$trust" -storepass changeit -noprompt
}

run_aapt() {
    local args=() res
    while read -r res; do args+=(-S "$res"); done < <(ls -d "$target"/aar/*/res 2>/dev/null | sort)
    mkdir -p "$target/generated-sources/r"
    local assets=()
    [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
    aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
        "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
        -F "$target/resources.ap_" --extra-packages "$extra"
    local cfg="$target/test-classes/com/android/tools"
    mkdir -p "$cfg"
    cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.brarolix.android.connected
CFG
}

case "${1:-}" in
    unpack) unpack ;;
    aapt) run_aapt ;;
    *) echo "usage: $0 unpack|aapt" >&2; exit 2 ;;
esac
