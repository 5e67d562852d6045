#!/usr/bin/env bash
# Stand-in backend, build step (Maven, generate-test-resources): a key pair for the HTTPS stand-in
# with every host name of the app's code in its SAN, a trust store holding it, and a hosts file
# that maps every such host (and localhost) to 127.0.0.1, so that nothing leaves this machine.
set -euo pipefail
cd "$(dirname "$0")/../.."
D=target/server
mkdir -p "$D"
hosts=$(grep -rhoE 'https?://[A-Za-z][A-Za-z0-9.-]*' src/main/java | sed -E 's#https?://##' | sort -u)
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > "$D/hosts"
san=$(for h in localhost $hosts; do printf 'dns:%s,' "$h"; done)
if [ ! -f "$D/server.jks" ] || [ "$D/hosts" -nt "$D/server.jks" ]; then
  rm -f "$D/server.jks" "$D/truststore.jks" "$D/server.cer"
  keytool -genkeypair -keystore "$D/server.jks" -storepass changeit -keypass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" -ext "SAN=${san%,}" >/dev/null 2>&1
  keytool -exportcert -keystore "$D/server.jks" -storepass changeit -alias server -file "$D/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$D/truststore.jks" -storepass changeit -alias server -file "$D/server.cer" >/dev/null 2>&1
fi
