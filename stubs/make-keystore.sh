#!/bin/bash
# Makes the https certificate of the backend replacement (stubs/backend) for every host name in stubs/hosts.
set -e
ks="$1"
rm -f "$ks"
mkdir -p "$(dirname "$ks")"
san=$(awk '!/^#/ && NF > 1 { printf "%sdns:%s", (n++ ? "," : ""), $2 }' "$(dirname "$0")/hosts")
keytool -genkeypair -keystore "$ks" -storepass changeit -keypass changeit -alias backend \
	-keyalg RSA -keysize 2048 -validity 36500 -dname "CN=backend" -ext "SAN=$san"
