#!/usr/bin/env python3
"""Stand-in for the app's backend API and its location tracker, which can't be had here.

Serves on 127.0.0.1 (port from the command line) the calls the app makes: driver login, the order
lists with paging, the counts, an order's details, the status moves and the tracker's reports.
Drivers and orders come from data.json beside this file and are kept in memory. Errors answer a
4xx status with a JSON array of {code, message}, the body the app reads.

    python3 stubs/backend/server.py 8765
    API url: http://127.0.0.1:8765/api/v2/   tracker url: http://127.0.0.1:8765/api/order/create/
"""
import json
import os
import secrets
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

API = "/api/v2/"
TRACKER = "/api/order/create/"
STATUS = {2: ("New", "#F9A825"), 3: ("Accepted", "#1565C0"), 4: ("In route", "#6A1B9A"),
          5: ("Delivered", "#2E7D32"), 6: ("Undelivered", "#C62828")}
LISTS = {"driver-orders/index/": (2, 3, 4, 5, 6), "driver-orders/in-route-ready/": (3, 4),
         "driver-orders/is-delivered/": (5,)}
# path: (status the order must have, status it moves to)
MOVES = {"driver-orders/accept/": (2, 3), "driver-orders/in-route/": (3, 4),
         "driver-orders/delivered/": (4, 5), "driver-orders/undelivered/": (4, 6)}

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
NOW = int(time.time())
for o in DATA["orders"]:
    o["created_at"] = NOW - o["minutes_ago"] * 60
    o["log"] = [{"created_at": o["created_at"], "status": o["status"]}]
TOKENS = {}
REPORTS = []


def summary(o):
    name, color = STATUS[o["status"]]
    c = DATA["customers"][o["customer"]]
    return {"id": o["id"], "created_at": o["created_at"],
            "created_at_formated": time.strftime("%Y-%m-%d %H:%M", time.localtime(o["created_at"])),
            "customer_name": c["name"], "customer_mobile": c["mobile"] or None,
            "deliver_option": o["deliver_option"], "branch_name": DATA["branches"][o["branch"]]["name"],
            "status": o["status"], "statusName": name, "statusColor": color,
            "total_order": "%.2f" % totals(o)[3]}


def totals(o):
    sub_total = sum(float(DATA["menu"][i["menu"]]["sizes"][i["size"]][1]) * i["qty"] for i in o["items"])
    fee = DATA["delivery_fee"] if o["deliver_option"] == "delivery" else 0
    vat = round(sub_total * DATA["vat_percent"] / 100, 2)
    return sub_total, fee, vat, sub_total + fee + vat - o["voucher_discount"]


def item(i, n):
    m = DATA["menu"][i["menu"]]
    size = m["sizes"][i["size"]]
    groups = [{"id": g, "name": name, "description": None, "options_group_description_ar": None,
               "options_group_description_en": None, "options_group_is_required": 1,
               "options_group_multi_select": 0, "options_group_name_ar": name, "options_group_name_en": name,
               "options": [{"name": opt, "options_id": k, "options_name_ar": opt, "options_name_en": opt,
                            "price": "0"} for k, opt in enumerate(opts)],
               "selected_option": [{"name": opts[n % len(opts)], "options_id": str(n % len(opts)),
                                    "options_name_ar": opts[n % len(opts)],
                                    "options_name_en": opts[n % len(opts)], "price": "0"}]}
              for g, (name, opts) in enumerate(m["groups"])]
    return {"id": n, "name": m["name"], "number_of_sizes": str(len(m["sizes"])), "options_groups": groups,
            "piece_price": float(size[1]), "qty": i["qty"], "total_price": float(size[1]) * i["qty"],
            "size": {"food_menu_item_id": i["menu"], "id": i["size"], "name": size[0], "name_ar": size[0],
                     "name_en": size[0], "price": size[1]}}


def details(o):
    d = summary(o)
    b = DATA["branches"][o["branch"]]
    c = DATA["customers"][o["customer"]]
    pay = DATA["payments"][o["payment"]]
    sub_total, fee, vat, total = totals(o)
    st = o["status"]
    d.update({
        "area": {"city_id": 1, "id": o["customer"] + 1, "name": c["area"]}, "city": {"id": 1, "name": c["city"]},
        "branch": dict(b, allPeriods=[], todayPeriods=[], distance=None, isOpen=True),
        "canDriverAccept": st == 2, "canSetInRoute": st == 3, "canSetDelivered": st == 4,
        "canSetUndelivered": st == 4, "cancel_reason": None, "client_notes": o["notes"],
        "delivery_address": {"address_id": o["customer"] + 1, "areaName": c["area"], "areaNameAr": c["area"],
                             "areaNameEn": c["area"], "cityName": c["city"], "cityNameAr": c["city"],
                             "cityNameEn": c["city"], "description": c["description"],
                             "latitude": c["latitude"], "longitude": c["longitude"]},
        "delivery_fee": fee, "delivery_minimum": 0,
        "driverLog": [{"created_at": e["created_at"], "theStatus": STATUS[e["status"]][0]} for e in o["log"]],
        "items": [item(i, n) for n, i in enumerate(o["items"])],
        "payment_method": {"created_at": 0, "desc_ar": pay[1], "desc_en": pay[0], "description": pay[0],
                           "fee": "0", "id": o["payment"], "name": pay[0], "name_ar": pay[1], "name_en": pay[0]},
        "sub_total": sub_total, "total_order": total, "vat": vat, "voucher_code": "",
        "voucher_discount": float(o["voucher_discount"]), "currency": DATA["currency"]})
    return d


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body):
        raw = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def error(self, code, message):
        self.reply(code, [{"code": code, "message": message}])

    def log_message(self, fmt, *args):
        print("%s %s" % (self.address_string(), fmt % args), flush=True)

    def body(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            return json.loads(raw or b"{}")
        except ValueError:
            return {}

    def driver(self):
        auth = self.headers.get("Authorization", "")
        return TOKENS.get(auth[7:]) if auth.startswith("Bearer ") else None

    def order(self, driver, query):
        try:
            oid = int(query.get("id", [""])[0])
        except ValueError:
            return None
        return next((o for o in DATA["orders"] if o["id"] == oid and o["driver_id"] == driver["id"]), None)

    def do_POST(self):
        url = urlparse(self.path)
        if url.path == TRACKER:
            report = self.body()
            REPORTS.append(report)
            print("tracker: order %s driver at %s,%s (%s)" % (report.get("external_order_id"),
                  report.get("driver_latitude"), report.get("driver_longitude"), report.get("sub_domain")), flush=True)
            return self.reply(201, {"success": True, "reports": len(REPORTS)})
        path = url.path[len(API):] if url.path.startswith(API) else None
        if path == "user/login-driver":
            body = self.body()
            d = next((d for d in DATA["drivers"] if d["email"] == body.get("identity")
                      and d["password"] == body.get("password")), None)
            if d is None:
                return self.error(422, "Incorrect email or password.")
            token = secrets.token_hex(16)
            TOKENS[token] = d
            return self.reply(200, {"access_token": token, "identity": {k: d[k] for k in
                                                                         ("email", "id", "locale", "mobile", "name")}})
        driver = self.driver()
        if path not in MOVES:
            return self.error(404, "Page not found.")
        if driver is None:
            return self.error(401, "Your request was made with invalid credentials.")
        o = self.order(driver, parse_qs(url.query))
        if o is None:
            return self.error(404, "Order not found.")
        before, after = MOVES[path]
        if o["status"] != before:
            return self.reply(200, {"success": False, "error": "Order #%d is %s and can not be set %s." % (
                o["id"], STATUS[o["status"]][0], STATUS[after][0])})
        o["status"] = after
        o["log"].append({"created_at": int(time.time()), "status": after})
        self.reply(200, {"success": True})

    def do_GET(self):
        url = urlparse(self.path)
        path = url.path[len(API):] if url.path.startswith(API) else None
        query = parse_qs(url.query)
        driver = self.driver()
        if path not in LISTS and path not in ("driver-orders/numbers/", "driver-orders/view/"):
            return self.error(404, "Page not found.")
        if driver is None:
            return self.error(401, "Your request was made with invalid credentials.")
        mine = [o for o in DATA["orders"] if o["driver_id"] == driver["id"]]
        if path == "driver-orders/numbers/":
            count = lambda sts: str(sum(1 for o in mine if o["status"] in sts))
            return self.reply(200, {"all": str(len(mine)), "inRouteReady": count((3, 4)),
                                    "delivered": count((5,)), "undelivered": count((6,))})
        if path == "driver-orders/view/":
            o = self.order(driver, query)
            return self.reply(200, details(o)) if o else self.error(404, "Order not found.")
        chosen = sorted((o for o in mine if o["status"] in LISTS[path]), key=lambda o: -o["created_at"])
        per = DATA["per_page"]
        try:
            page = max(1, int(query.get("page", ["1"])[0]))
        except ValueError:
            page = 1
        pages = max(1, -(-len(chosen) // per))
        self.reply(200, {"orders": [summary(o) for o in chosen[(page - 1) * per:page * per]],
                         "_meta": {"currentPage": page, "pageCount": pages, "perPage": per,
                                   "totalCount": len(chosen)}})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("backend stand-in on http://127.0.0.1:%d%s, tracker http://127.0.0.1:%d%s" % (port, API, port, TRACKER),
          flush=True)
    server.serve_forever()
