# Stand-in for the app's backend (http://server.example:8080/newapp/) and its apps catalog (https://apps-catalog.example).
import argparse, base64, hashlib, json, os, random, shutil, signal, ssl, subprocess, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))


def load(name):
    with open(os.path.join(HERE, name)) as f:
        return json.load(f)


SERVERS, APPS, DENY = load('servers.json'), load('apps.json'), load('deny.json')
INVITE_SECONDS = 1800
LOCK = threading.Lock()
STATE = {}
STATE_FILE = None


def save():
    with open(STATE_FILE + '.tmp', 'w') as f:
        json.dump(STATE, f, indent=1, sort_keys=True)
    os.replace(STATE_FILE + '.tmp', STATE_FILE)


def device(cuid):
    return STATE.setdefault(cuid, {'left_time': 3600, 'seen': False, 'connects': 0, 'unread': 0,
                                   'invited_by': None, 'feedback': []})


def md5(text):
    return hashlib.md5(text.encode('utf-8')).hexdigest()


def encode(cuid, s):
    """base64(xor(s, cuid)): what the app's xorPass(cuid, text) turns back into s."""
    key = cuid.encode('utf-8') or b'\0'
    data = s.encode('utf-8')
    return base64.b64encode(bytes(b ^ key[i % len(key)] for i, b in enumerate(data))).decode()


def ss_url(s, cuid):
    return encode(cuid, 'ss://%s:%s@%s:%d' % (s['method'], s['password'], s['host'], s['port']))


def server(server_id):
    return next((s for s in SERVERS if s['server_id'] == server_id), SERVERS[0])


class Refused(Exception):
    pass


def signed(q, cuid, field):
    if q.get('secret') != md5(cuid + q.get(field, '')):
        raise Refused('1002', 'wrong secret')


def api(name, q):
    """Does the work of one endpoint; returns its data or raises Refused."""
    cuid = q.get('cuid', '')
    if name == 'getssUrl':
        if q.get('net_mmc') in DENY or q.get('sim_mmc') in DENY:
            raise Refused('1001', 'service not available in your region')
        d, s = device(cuid), server(q.get('server_id'))
        new, d['seen'] = not d['seen'], True
        return {'ssUrl': ss_url(s, cuid), 'left_time': d['left_time'], 'address_name': s['address_name'],
                'is_new_user': int(new), 'server_id': s['server_id']}
    if name == 'getServerAddress':
        return {'list': [{'server_id': s['server_id'], 'country': s['country'], 'address_name': s['address_name'],
                          'ssurl': ss_url(s, cuid), 'ping': s['ping']} for s in SERVERS]}
    if name == 'GetRandomTime':
        signed(q, cuid, 'left_time')
        d = device(cuid)
        if q.get('step') == '2':
            d['left_time'] = int(float(q['left_time']))
            return {'total_time': d['left_time'], 'index': -1}
        return {'total_time': d['left_time'], 'index': random.randint(0, 7)}
    if name == 'reduceTime':
        signed(q, cuid, 'time')
        device(cuid)['left_time'] = int(float(q['time']))
        return True
    if name == 'addNewConnectSuccessTimes':
        d = device(cuid)
        d['connects'] += 1
        return True
    if name == 'feedback':
        device(cuid)['feedback'].append({k: q.get(k) for k in ('type_id', 'type', 'description', 'country', 'device')})
        return 'ok'
    if name == 'setenjoytime':
        signed(q, cuid, 'enjoy_cuid')
        d = device(cuid)
        if d['invited_by'] is None:
            d['invited_by'] = q['enjoy_cuid']
            device(q['enjoy_cuid'])['unread'] += 1
        return True
    if name == 'setunreadtimestotime':
        d = device(cuid)
        got, d['unread'] = d['unread'] * INVITE_SECONDS, 0
        d['left_time'] += got
        return got
    raise KeyError(name)


class Handler(BaseHTTPRequestHandler):

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        name = url.path.rstrip('/').rsplit('/', 1)[-1]
        if self.server.catalog:
            return self.catalog(url.path, name)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        with LOCK:
            try:
                reply = {'errCode': '0', 'errMsg': '', 'data': api(name, q)}
            except Refused as e:
                reply = {'errCode': e.args[0], 'errMsg': e.args[1], 'data': None}
            except KeyError:
                return self.send_error(404)
            save()
        self.send(200, json.dumps(reply).encode(), 'application/json; charset=utf-8')

    def catalog(self, path, name):
        if path == '/PackageBook/getimages.php':
            return self.send(200, json.dumps(APPS).encode(), 'application/json; charset=utf-8')
        icon = os.path.join(HERE, 'icons', name)
        if path == '/PackageBook/icons/' + name and os.path.isfile(icon):
            with open(icon, 'rb') as f:
                return self.send(200, f.read(), 'image/png')
        self.send_error(404)


def serve(port, catalog):
    httpd = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    httpd.daemon_threads, httpd.catalog = True, catalog
    if catalog:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(os.path.join(HERE, 'catalog.pem'))
        httpd.socket = ctx.wrap_socket(httpd.socket, server_side=True)
    threading.Thread(target=httpd.serve_forever, daemon=True).start()


def main():
    global STATE_FILE
    p = argparse.ArgumentParser()
    p.add_argument('--state', required=True)
    STATE_FILE = p.parse_args().state
    with LOCK:
        save()
    procs = []
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    try:
        if shutil.which('ss-server'):
            for s in SERVERS:
                procs.append(subprocess.Popen(['ss-server', '-s', s['host'], '-p', str(s['port']),
                                               '-k', s['password'], '-m', s['method']]))
        else:
            print('backend.py: ss-server not found; servers will not relay', file=sys.stderr)
        serve(8080, False)
        serve(443, True)
        threading.Event().wait()
    except KeyboardInterrupt:
        pass
    finally:
        for pr in procs:
            pr.terminate()
        for pr in procs:
            pr.wait()


if __name__ == '__main__':
    main()
