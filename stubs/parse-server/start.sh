#!/usr/bin/env bash
# Starts the quiz app's local Parse backend: PostgreSQL from Debian's packages and npm's
# parse-server (index.js), both in the background on localhost, then loads the sample (seed.js).
# Installs what is missing first. Data, files and logs go to data/ beside this script.
#   start.sh        start (again), wait until parse-server answers, seed
#   start.sh stop   stop both
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
data=$here/data
pg_port=${PG_PORT:-54329}
export PARSE_PORT=${PARSE_PORT:-1337}
pgbin() { ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1; }
as_postgres() { runuser -u postgres -- "$@"; }

stop() {
  if [ -f "$data/parse.pid" ]; then kill "$(cat "$data/parse.pid")" 2>/dev/null || true; rm -f "$data/parse.pid"; fi
  if [ -f "$data/pg/postmaster.pid" ]; then as_postgres "$(pgbin)/pg_ctl" -D "$data/pg" -m fast -w stop >/dev/null; fi
}
if [ "${1:-}" = stop ]; then stop; exit 0; fi

if [ -z "$(pgbin)" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
[ -d "$here/node_modules/parse-server" ] || (cd "$here" && npm ci --no-audit --no-fund --loglevel=error)
stop
rm -rf "$data/files"  # seed.js uploads the sample files again
mkdir -p "$data"
chown postgres "$data"
[ -f "$data/pg/PG_VERSION" ] || as_postgres "$(pgbin)/initdb" -D "$data/pg" -U postgres -A trust >/dev/null
as_postgres "$(pgbin)/pg_ctl" -D "$data/pg" -l "$data/pg/server.log" -w \
  -o "-p $pg_port -k /tmp -c listen_addresses=localhost" start >/dev/null
as_postgres psql -h localhost -p "$pg_port" -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'quizx'" | grep -q 1 \
  || as_postgres createdb -h localhost -p "$pg_port" -U postgres quizx

export DATABASE_URI=postgres://postgres@localhost:$pg_port/quizx
(cd "$data" && exec node "$here/index.js" >"$data/parse.log" 2>&1) &
echo $! >"$data/parse.pid"
for _ in $(seq 1 60); do
  if curl -fs "http://localhost:$PARSE_PORT/parse/health" >/dev/null; then
    node "$here/seed.js" >/dev/null
    echo "parse-server on http://localhost:$PARSE_PORT/parse (log: $data/parse.log)"
    exit 0
  fi
  sleep 1
done
cat "$data/parse.log" >&2
echo "parse-server did not answer" >&2
exit 1
