#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend) on this machine, launches the app's launcher activity
# under Robolectric with the API and tracker settings pointed at it, and prints the screen it reaches.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8765}
log=$(mktemp -d)
python3 stubs/backend/server.py "$port" > "$log/backend" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; rm -rf "$log"' EXIT
sleep 1
if ! mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dorderdriver.api.url="http://127.0.0.1:$port/api/v2/" \
  -Dorderdriver.tracker.url="http://127.0.0.1:$port/api/order/create/" > "$log/app" 2>&1; then
  tail -n 40 "$log/app"
  exit 1
fi
grep -E '^(screen|  [A-Za-z]+: )' "$log/app"
echo "backend stand-in:"
cat "$log/backend"
