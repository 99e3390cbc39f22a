#!/usr/bin/env bash
# The stand-in university server's TLS key (made here, never committed), a trust store holding its
# certificate, and a hosts file that gives the university's host names (and the store pages that the
# version checks read) the stand-in's address.   $1 = output folder   $2 = the stand-in's address
set -euo pipefail
dir=$1; ip=$2
hosts="api.campus.example campus.example play.google.com apkpure.com m.apkpure.com"
mkdir -p "$dir"
echo "$ip $hosts" > "$dir/hosts"
[ -f "$dir/trust.p12" ] && exit 0
san=$(printf 'dns:%s,' $hosts); san=${san%,}
keytool -genkeypair -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -alias campus \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.campus.example" -ext "SAN=$san" -noprompt >/dev/null
keytool -exportcert -keystore "$dir/server.p12" -storepass changeit -alias campus -file "$dir/campus.cer" >/dev/null
keytool -importcert -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit -alias campus \
  -file "$dir/campus.cer" -noprompt >/dev/null
