#!/usr/bin/env python3
"""Stand-in for the remote servers the app calls, which cannot be had here: the news and discover
lists (GetNews), the loan products (GetProduct) and the currency rate service (`/?app=...`).
It answers from data.json beside it (invented data), doing the paging, filtering, grouping and
cross rates itself, and serves the product, discover and news article pages and solid-colour
PNGs that the data's urls point to.

    python3 stubs/server/server.py [port]      # default 8089, bound to 127.0.0.1

Routes (any other parameter the app sends, such as sign, uId, key or appkey, is ignored):
  /GetNews?action=GetNewsList&page=&pageCount=&maxId=    ret, maxId, newsInfoList
  /GetNews?action=GetDiscover&page=&pageCount=&maxId=    ret, maxId, discoverInfoList
  /GetProduct?action=GetProductList&kind=&loanOp=&dateOp=&page=&pageCount=&maxId=
                                                         ret, maxId, productInfoList ("0" = any)
  /GetProduct?action=GetKindProductList                  ret, productKindInfoList
  /?app=finance.rate_curlist                             success, result [{curno, curnm}]
  /?app=finance.rate&scur=X&tcur=Y                       success, result {scur, tcur, ratenm, rate}
  /product?id=  /discover?id=  /m/NewsInfo.aspx?Id=      HTML pages
  /img/RRGGBB.png                                        a solid-colour PNG
An unknown action, app or currency answers ret/success "0" with a msg.
"""

import json
import os
import struct
import sys
import zlib
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
CURRENCIES = {c['curno']: c for c in DATA['currencies']}

# The keys each model class reads; data-only keys (body, kinds, terms...) are not sent.
NEWS_FIELDS = ('id', 'highLight', 'pType', 'pic1', 'pic2', 'pic3', 'title', 'source', 'stamp')
FOUND_FIELDS = ('pic', 'urlStr')
LOAN_FIELDS = ('id', 'name', 'mark', 'isHot', 'icon', 'rate', 'loanOp', 'pType', 'urlStr')
URL_FIELDS = ('pic', 'pic1', 'pic2', 'pic3', 'icon', 'kindPic', 'urlStr')


def out(item, fields, base):
    """The item cut to the model's fields, with server paths ("/...") made absolute."""
    return {k: base + item[k][1:] if k in URL_FIELDS and item[k].startswith('/') else item[k]
            for k in fields}


def page_of(items, q):
    """(maxId, rows) for one page. Page 1 takes a snapshot at the newest id and answers it as maxId;
    later pages only count items up to the maxId sent back, so items added meanwhile don't shift
    the pages."""
    page, count = int(q.get('page', '1')), int(q.get('pageCount', '20'))
    newest = max([int(i['id']) for i in items] or [0])
    max_id = newest if page == 1 or q.get('maxId', '0') == '0' else int(q['maxId'])
    rows = [i for i in items if int(i['id']) <= max_id]
    return str(max_id), rows[(page - 1) * count:page * count]


def get_news(q, base):
    action = q.get('action')
    if action == 'GetNewsList':
        # Pinned (highLight other than "0") first, then newest first.
        items = sorted(DATA['news'], key=lambda n: (n['highLight'] == '0', -int(n['id'])))
        max_id, rows = page_of(items, q)
        return {'ret': '1', 'maxId': max_id, 'newsInfoList': [out(n, NEWS_FIELDS, base) for n in rows]}
    if action == 'GetDiscover':
        items = sorted(DATA['discover'], key=lambda d: -int(d['id']))
        max_id, rows = page_of(items, q)
        return {'ret': '1', 'maxId': max_id, 'discoverInfoList': [out(d, FOUND_FIELDS, base) for d in rows]}
    return {'ret': '0', 'msg': '未知的action: %s' % action}


def product_matches(p, q):
    """kind: a category code the product is in; loanOp: its top amount (万); dateOp: a term code
    (data.json termCodes) the product offers. "0" or absent means any."""
    kind, loan, date = q.get('kind', '0'), q.get('loanOp', '0'), q.get('dateOp', '0')
    return ((kind == '0' or kind in p['kinds'])
            and (loan == '0' or float(loan) == float(p['loanOp']))
            and (date == '0' or DATA['termCodes'].get(date) in p['terms']))


def get_product(q, base):
    action = q.get('action')
    if action == 'GetProductList':
        max_id, rows = page_of([p for p in DATA['products'] if product_matches(p, q)], q)
        return {'ret': '1', 'maxId': max_id, 'productInfoList': [out(p, LOAN_FIELDS, base) for p in rows]}
    if action == 'GetKindProductList':
        groups = []
        for k in DATA['kinds']:
            rows = [out(p, LOAN_FIELDS, base) for p in DATA['products'] if k['code'] in p['kinds']]
            if rows:
                groups.append({'kind': k['kind'], 'kindPic': out(k, ('kindPic',), base)['kindPic'],
                               'productInfoList': rows})
        return {'ret': '1', 'productKindInfoList': groups}
    return {'ret': '0', 'msg': '未知的action: %s' % action}


def number(x):
    """x to six significant digits, written without an exponent."""
    return ('%.12f' % float('%.6g' % x)).rstrip('0').rstrip('.')


def get_rate(q):
    app = q.get('app')
    if app == 'finance.rate_curlist':
        return {'success': '1', 'result': [{'curno': c['curno'], 'curnm': c['curnm']}
                                           for c in sorted(DATA['currencies'], key=lambda c: c['curno'])]}
    if app == 'finance.rate':
        scur, tcur = q.get('scur', ''), q.get('tcur', '')
        for code in (scur, tcur):
            if code not in CURRENCIES:
                return {'success': '0', 'msg': '不支持的货币: %s' % code}
        s, t = CURRENCIES[scur], CURRENCIES[tcur]
        # Both rates are against the base currency, so 1 scur = t/s tcur.
        return {'success': '1', 'result': {'scur': scur, 'tcur': tcur,
                                           'ratenm': s['curnm'] + '/' + t['curnm'],
                                           'rate': number(t['rate'] / s['rate'])}}
    return {'success': '0', 'msg': '未知的app: %s' % app}


def find(items, key, value):
    for i in items:
        if i[key] == value:
            return i
    return None


def page_html(path, q):
    """The web page for a product, discover or news article url, or None."""
    if path == '/product':
        p = find(DATA['products'], 'id', q.get('id'))
        if p:
            terms = '、'.join('%d个月' % t for t in p['terms'])
            return p['name'], '<p>%s</p><p>参考月利率: %s%%</p><p>额度: 最高%s万</p><p>期限: %s</p>' % (
                escape(p['mark']), escape(p['rate']), escape(p['loanOp']), terms)
    elif path == '/discover':
        d = find(DATA['discover'], 'id', q.get('id'))
        if d:
            return d['title'], '<p>%s</p>' % escape(d['body'])
    elif path == '/m/NewsInfo.aspx':
        n = find(DATA['news'], 'id', q.get('Id'))
        if n:
            return n['title'], '<p>%s %s</p>' % (escape(n['source']), escape(n['stamp']))
    return None


def png(rgb, w=120, h=80):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    raw = (b'\x00' + bytes(rgb) * w) * h
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        base = 'http://%s/' % self.headers.get('Host', '127.0.0.1:%d' % self.server.server_port)
        if url.path == '/GetNews':
            self.send(200, 'application/json', get_news(q, base))
        elif url.path == '/GetProduct':
            self.send(200, 'application/json', get_product(q, base))
        elif url.path == '/':
            self.send(200, 'application/json', get_rate(q))
        elif url.path.startswith('/img/'):
            try:
                rgb = bytes.fromhex(url.path[5:-4]) if url.path.endswith('.png') else b''
            except ValueError:
                rgb = b''
            if len(rgb) == 3:
                self.send(200, 'image/png', png(rgb))
            else:
                self.send(404, 'text/plain', 'no such image')
        else:
            page = page_html(url.path, q)
            if page:
                html = ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" '
                        'content="width=device-width"><title>%s</title></head><body><h2>%s</h2>%s'
                        '</body></html>') % (escape(page[0]), escape(page[0]), page[1])
                self.send(200, 'text/html', html)
            else:
                self.send(404, 'text/plain', 'not found')

    def send(self, status, ctype, body):
        if isinstance(body, dict):
            body = json.dumps(body, ensure_ascii=False)
        if isinstance(body, str):
            body = body.encode('utf-8')
            ctype += '; charset=utf-8'
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('serving on http://127.0.0.1:%d/' % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
