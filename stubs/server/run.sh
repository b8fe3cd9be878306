#!/usr/bin/env bash
# Stand-in for the update server and the dataset servers: builds the sample surveys with the
# converters and serves this folder's www/ on port 80 of this machine (python3 -m http.server).
# Start the program with -Djdk.net.hosts.file=stubs/server/hosts so that its server names reach it.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
top=$(cd "$here/../.." && pwd)
jar="$top/target/melriro-88.jar"
[ -f "$jar" ] || (cd "$top" && mvn -q -B -DskipTests package)
csv="$top/src/test/resources"
gcri="/Users/user/java/growup-v2/dbe/output"; inform="/Users/someuser/data/dataset/survey"
mkdir -p "$gcri" "$inform" /Users/user/daltevex/dataset/survey
cp "$csv/Global Conflict Risk Index.csv" "$gcri/"
cp "$csv/INFORM_Mid2018_v034.csv" "$inform/"
java -cp "$jar" com.daltevex.application.survey.data.v1.MelriRoGCRI > /dev/null
java -cp "$jar" com.daltevex.application.survey.data.v1.MelriRoINFORM > /dev/null
cp "/Users/user/daltevex/dataset/survey/Global Conflict Risk Index.msv" "$inform/INFORM_Mid2018_v034.msv" "$here/www/"
exec python3 -m http.server 80 --bind 127.0.0.1 --directory "$here/www"
