#!/usr/bin/env python3
# Stand-in for a CDDB (freedb) server, which is gone and out of reach here.
# Usage: cddb_server.py RECORDS_FOLDER PORT   (listens on 127.0.0.1)
# RECORDS_FOLDER holds xmcd records as GENRE/DISCID files. It answers the two commands that
# CDDB sends to /~cddb/cddb.cgi: "cddb query DISCID N OFFSETS... SECONDS" and "cddb read GENRE DISCID".
import os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

FOLDER = sys.argv[1]


def dtitle(path):
    for line in open(path, encoding='utf-8', errors='replace'):
        if line.startswith('DTITLE='):
            return line[len('DTITLE='):].rstrip('\n')
    return ''


def query(discid):
    found = [(genre, discid) for genre in sorted(os.listdir(FOLDER))
             if os.path.isfile(os.path.join(FOLDER, genre, discid))]
    if not found:
        return '202 No match for disc ID %s.\n' % discid
    lines = ['%s %s %s' % (g, d, dtitle(os.path.join(FOLDER, g, d))) for g, d in found]
    if len(lines) == 1:
        return '200 %s\n' % lines[0]
    return "211 Found inexact matches, list follows (until terminating `.')\n" + '\n'.join(lines) + '\n.\n'


def read(genre, discid):
    path = os.path.join(FOLDER, os.path.basename(genre), os.path.basename(discid))
    if not os.path.isfile(path):
        return '401 %s %s No such CD entry in database.\n' % (genre, discid)
    record = open(path, encoding='utf-8', errors='replace').read()
    return "210 %s %s CD database entry follows (until terminating `.')\n%s%s.\n" % (
        genre, discid, record, '' if record.endswith('\n') else '\n')


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        words = parse_qs(url.query).get('cmd', [''])[0].split()
        if url.path != '/~cddb/cddb.cgi':
            self.send_error(404)
            return
        if words[:2] == ['cddb', 'query'] and len(words) >= 3:
            body = query(words[2].lower())
        elif words[:2] == ['cddb', 'read'] and len(words) == 4:
            body = read(words[2], words[3].lower())
        else:
            body = '500 Command syntax error.\n'
        data = body.encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'text/plain; charset=UTF-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[2])), Handler).serve_forever()
