#!/usr/bin/env python3
"""Stand-in for the app's server (not the real server), for runs and tests on this machine.

It answers the app's start and sign-in calls by URL path (the host is ignored, the path is
matched without regard to case) from the data in stubs/data.json, and keeps every change
(sessions, codes, passwords, linked accounts) in memory only.

    python3 stubs/server.py [--port N]      # binds 127.0.0.1 only, default port 8089

Verification codes it generates are printed to its log and listed by GET /stub/codes.
"""
import argparse
import base64
import datetime
import email.parser
import email.policy
import hashlib
import hmac
import json
import math
import os
import re
import secrets
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
with open(DATA_FILE, encoding="utf-8") as f:
    DATA = json.load(f)
# Version stamp of every configuration section: the data file's time, so the app reloads a
# section only after the file has changed.
STAMP = time.strftime("%m/%d/%Y %H:%M:%S", time.localtime(os.path.getmtime(DATA_FILE)))
MASTERS = [("1", "GetSiteStatus"), ("3", "GetAllUrlInfo"), ("4", "GetSetFeature"),
           ("6", "GetSetValidationMob"), ("8", "GetMultilingual"), ("10", "GetAllLanguage")]
SECRET = secrets.token_bytes(16)
LOCK = threading.Lock()
PRELOGIN = {}  # pre-login token key -> token id
SESSIONS = {}  # session token -> {"user": user, "enc": encrypted user id}
PENDING = {}   # login id (lower case) -> True when signing in with a code only, False after a password
CODES = {}     # (purpose, key) -> {"code", "type", "until", "tries"}
FILES = {}     # unique id handed out by GetValidateAttachment -> {"user", "path"}
UPLOADS = {}   # attachment id of an uploaded file -> {"user", "name", "data"}
ANSWERS = {}   # (user id, template id) -> the smart form's answers as last sent
SUBMITTED = {}  # user id -> the requests she submitted through a smart form, oldest first
DRAFTS = {}     # user id -> her saved (not yet submitted) smart forms
ECOBEE = {}     # user id -> the ecobee PIN last handed to her and its code
HONEYWELL = {}  # Honeywell access token handed out -> the utility account number it opens


def envelope(status, message="", data=None, **extra):
    result = {"Status": status, "Message": message}
    if data is not None:
        result["Data"] = data
    result.update(extra)
    return {"status_code": 200, "responsestatus": 1, "result": result}


def ok(data=None, message="", **extra):
    return envelope(1, message, data, **extra)


def fail(message):
    return envelope(0, message)


def msg(key):
    return DATA["messages"][key]


def param(p, name, default=""):
    for k, v in p.items():
        if k.lower() == name.lower():
            return v
    return default


def truthy(v):
    return str(v).strip().lower() in ("true", "1")


def account(utility_no):
    return next((a for a in DATA["accounts"] if a["UtilityAccountNumber"] == str(utility_no).strip()), None)


def find_login(ident):
    ident = str(ident).strip().lower()
    return (next((u for u in DATA["users"] if u["LoginId"].lower() == ident), None)
            or next((u for u in DATA["users"] if ident and u["EmailID"].lower() == ident), None))


def find_users(ident):
    """Users named by login id, email, phone, user id or one of their utility account numbers."""
    ident = str(ident).strip().lower()
    return [u for u in DATA["users"] if ident and ident in (
        u["LoginId"].lower(), u["EmailID"].lower(), u["MobilePhone"], str(u["UserID"]),
        *[a.lower() for a in u["Accounts"]])]


def enc_id(user):
    return hmac.new(SECRET, str(user["UserID"]).encode(), hashlib.sha256).hexdigest()[:32]


def masked(contact):
    email, phone = contact.get("EmailID", ""), contact.get("MobilePhone", "")
    name, _, domain = email.partition("@")
    return {"MaskedEmail": name[:1] + "***@" + domain if email else "",
            "MaskedPhone": "*" * (len(phone) - 4) + phone[-4:] if phone else ""}


def label_rows(since=""):
    if since and since == STAMP:
        return []
    return [{"ControlId": key, "ControlGuId": hashlib.md5(f"{lang}:{key}".encode()).hexdigest(),
             "ControlText": text, "ControlTitle": text, "ControlPlaceholder": text, "LanguageCode": lang,
             "ModuleGuId": "", "LastUpdated": STAMP, "ErrorMessage": text}
            for key, texts in DATA["labels"].items() for lang, text in texts.items()]


def login_row(user, session=None, with_otp=False):
    acct = account(user["DefaultAccount"]) or {}
    row = {k: user.get(k, "") for k in ("UserID", "LoginId", "FirstName", "LastName", "EmailID",
                                        "MobilePhone", "LanguageCode", "RoleID")}
    row.update({k: acct.get(k, "") for k in ("AccountNumber", "UtilityAccountNumber", "CustomerType",
                                             "CustomerTypeDesc", "AddressId", "Address", "ZipCode",
                                             "CityName", "StateName", "DefaultPaymentType")})
    row.update({"Name": f'{user["FirstName"]} {user["LastName"]}', "HomePhone": "",
                "LoginToken": secrets.token_hex(8) if session else "", "SessionToken": session or "",
                "EncryptedUserId": enc_id(user) if session else "", "SkipMultiFactorAuth": session is not None,
                "TwoFactorEnabled": bool(user["TwoFactor"]), "LoginWithOtp": with_otp,
                "ChangePasswordRequired": bool(user["ChangePasswordRequired"]), "STATUS": "1",
                "Message": msg("login_ok")})
    return row


def new_session(user):
    token = secrets.token_hex(16)
    SESSIONS[token] = {"user": user, "enc": enc_id(user), "token": token}
    return token


def address_row(user, utility_no):
    acct, default = account(utility_no) or {}, account(user["DefaultAccount"]) or {}
    row = dict(acct)
    row.update({"UserID": str(user["UserID"]), "RoleID": user["RoleID"], "roleName": user["RoleName"],
                "DefaultAddressId": default.get("AddressId", ""),
                "DefaultAccountNumber": default.get("AccountNumber", ""),
                "IsDefaultAccount": str(utility_no == user["DefaultAccount"]).lower(),
                "NickName": acct.get("NickName", ""), "HasNonAMIMeter": False, "AddressDetails": acct.get("Address", "")})
    return row


def send_code(purpose, key, contact, auth_type):
    """Makes a new code for (purpose, key), 'sends' it to the contact and returns the masked contact."""
    cfg = DATA["otp"]
    code = "".join(secrets.choice("0123456789") for _ in range(cfg["length"]))
    auth_type = int(auth_type or 2)
    CODES[(purpose, key)] = {"code": code, "type": auth_type, "tries": 0,
                             "until": time.time() + 60 * cfg["valid_minutes"]}
    phone = auth_type == 1 and contact.get("MobilePhone")
    dest = contact.get("MobilePhone") if phone else contact.get("EmailID")
    print(f"[stand-in] code {code} for {purpose} {key} sent to {dest}", flush=True)
    option = "phone number" if phone else "email address"
    return dict(masked(contact), Status=True, Message=msg("code_sent").replace("[option]", option))


def check_code(purpose, key, given):
    """None when the code is right (it is then used up); else the message to show."""
    c = CODES.get((purpose, key))
    if c is None or time.time() > c["until"]:
        CODES.pop((purpose, key), None)
        return msg("code_expired")
    if str(given).strip() != c["code"]:
        c["tries"] += 1
        if c["tries"] >= DATA["otp"]["max_tries"]:
            del CODES[(purpose, key)]
        return msg("code_wrong")
    del CODES[(purpose, key)]
    return None


# ---- start-up and configuration ----

def get_id(p, who):
    key, tid = secrets.token_hex(16), secrets.token_hex(8)
    PRELOGIN[key] = tid
    return ok({"TokenKey": key, "TokenId": tid, "EncryptionKey": secrets.token_hex(16)})


def master_status(p, who):
    return ok([{"MasterID": i, "ServiceName": n, "LastUpdated": STAMP} for i, n in MASTERS])


def all_url_info(p, who):
    return ok({"GetUtilityData": [DATA["utility"]], "GetMetricSystemData": DATA["metric_system"],
               "GetReadRightRoleData": DATA["read_rights"], "GetThemeConfiguration": DATA["theme"],
               "GetBannerURLInfo": DATA["banner_urls"], "OuatgePolygonTheme": DATA["outage_polygon_theme"]})


def set_feature(p, who):
    fid = str(param(p, "FeatureId", "0")).strip()
    feats = [f for f in DATA["features"] if fid in ("", "0") or str(f["FeatureId"]) == fid]
    return ok({"objFeatureEnable": feats})


def validation(p, who):
    return ok({"ControlList": DATA["validation"]})


def multilingual(p, who):
    return ok({"Table": label_rows(str(param(p, "LastUpdated")))})


def languages(p, who):
    return ok({"ObjGetAllLanguageList": DATA["languages"]})


def site_status(p, who):
    m = DATA["maintenance"]
    try:
        offset = int(str(param(p, "offset", "0")).replace("+", ""))
    except ValueError:
        offset = 0
    start = datetime.datetime.fromisoformat(m["Start"].replace("Z", "+00:00"))
    end = start + datetime.timedelta(minutes=m["DurationMinutes"])
    status = "2" if start <= datetime.datetime.now(datetime.timezone.utc) < end else "1"
    local = (start + datetime.timedelta(minutes=offset)).strftime("%m/%d/%Y %I:%M %p")
    return ok({"Table1": [{"MDate": local, "MDuration": str(m["DurationMinutes"]), "MDetail": m["Detail"]}],
               "Table2": [{"Status": status}]})


# ---- sign-in and session ----

DEVICES = {}  # login id -> the push token that the app sent as Deviceid at its last sign-in


def validate_login(p, who, services=False):
    user, password = find_login(param(p, "UserId")), str(param(p, "password"))
    labels = [] if str(param(p, "LUpdHideShow")).strip() else label_rows()
    if services and not password:
        # Sign-in with a code only: the user must exist, the code step then opens the session.
        if not user:
            return fail(msg("unknown_user"))
        PENDING[user["LoginId"].lower()] = True
        return ok({"Table": [login_row(user, with_otp=True)], "Table2": labels})
    if not user or user["Password"] != password:
        return fail(msg("invalid_login"))
    DEVICES[user["LoginId"].lower()] = str(param(p, "Deviceid"))
    if user["TwoFactor"] or services:
        PENDING[user["LoginId"].lower()] = False
        return ok({"Table": [login_row(user)], "Table2": labels})
    return ok({"Table": [login_row(user, new_session(user))], "Table2": labels})


def user_setting(p, who):
    user = who["user"]
    if str(param(p, "UserID", user["UserID"])).strip() != str(user["UserID"]):
        return fail(msg("unknown_user"))
    return ok({"Table1": [address_row(user, a) for a in user["Accounts"]]})


def logout(p, who):
    SESSIONS.pop(who["token"], None)
    return ok(message=msg("logout_ok"))


def change_password(p, who):
    user = who["user"]
    if str(param(p, "UserID", user["UserID"])).strip() != str(user["UserID"]):
        return fail(msg("unknown_user"))
    if str(param(p, "oldpassword")) != user["Password"]:
        return fail(msg("wrong_old_password"))
    user["Password"], user["ChangePasswordRequired"] = str(param(p, "newpassword")), False
    return ok(message=msg("password_changed"))


# ---- two-factor codes ----

def tfa_user(p):
    ident = str(param(p, "UserId")).strip()
    if truthy(param(p, "IsForgotUsername")):
        users = find_users(ident)
        return ident.lower(), users[0] if users else None
    return ident.lower(), find_login(ident)


def tfa_get(p, who):
    _, user = tfa_user(p)
    if not user:
        return fail(msg("unknown_user"))
    return ok({"Table": [dict(masked(user), Status=True, Message="")]})


def tfa_create(p, who):
    key, user = tfa_user(p)
    if not user:
        return fail(msg("unknown_user"))
    auth_type = param(p, "AuthenticationType") or CODES.get(("user", key), {}).get("type", 2)
    return ok(send_code("user", key, user, auth_type))


def tfa_verify(p, who):
    key, user = tfa_user(p)
    if not user:
        return fail(msg("unknown_user"))
    error = check_code("user", key, param(p, "Token"))
    if error:
        return fail(error)
    if truthy(param(p, "IsForgotUsername")):
        return ok([u["LoginId"] for u in find_users(key)], msg("code_verified"))
    with_otp = PENDING.pop(user["LoginId"].lower(), None)
    if with_otp is None:
        return fail(msg("no_pending_login"))
    row = login_row(user, new_session(user), with_otp)
    return ok({"Table": [row], "Table2": []})


def request_create_otp(p, who):
    ref = str(param(p, "ReferenceId")).strip()
    req = next((r for r in DATA["requests"] if r["ReferenceId"].lower() == ref.lower()), None)
    if not req:
        return fail(msg("unknown_reference"))
    sent = send_code("ref", ref.lower(), req, 2 if req.get("EmailID") else 1)
    return envelope(1, sent["Message"], None, MaskedEmail=sent["MaskedEmail"], MaskedPhone=sent["MaskedPhone"])


def request_verify_otp(p, who):
    error = check_code("ref", str(param(p, "ReferenceId")).strip().lower(), param(p, "OTP"))
    return fail(error) if error else ok(message=msg("code_verified"))


def link_account(p, who):
    user, number = who["user"], str(param(p, "UtilityAccountNumber")).strip()
    acct = account(number)
    if not acct:
        return None, fail(msg("unknown_account"))
    if number in user["Accounts"]:
        return None, fail(msg("account_already_linked"))
    return f'{user["UserID"]}/{number}', acct


def link_add(p, who):
    key, acct = link_account(p, who)
    return acct if key is None else ok({"Table": [dict(masked(acct), Status=True, Message="")]})


def link_create(p, who):
    key, acct = link_account(p, who)
    return acct if key is None else ok(send_code("link", key, acct, param(p, "AuthenticationType")))


def link_verify(p, who):
    key, acct = link_account(p, who)
    if key is None:
        return acct
    error = check_code("link", key, param(p, "Token"))
    if error:
        return fail(error)
    who["user"]["Accounts"].append(key.split("/")[1])
    return ok(message=msg("account_linked"))


# ---- login help ----

NOTICES = []  # notices 'sent' by login help: {"to", "subject", "body"}


def notify(to, subject, body):
    NOTICES.append({"to": to, "subject": subject, "body": body})
    print(f"[stand-in] {subject} sent to {to}: {body}", flush=True)


def help_message(text):
    """Login help answers carry their text as Message[0].Message."""
    return ok(message=[{"Message": text}])


def login_help(p, who):
    """Forgot password: e-mails the user a link to reset the password."""
    user = find_login(param(p, "UserName"))
    if not user:
        return fail(msg("unknown_user"))
    notify(user["EmailID"], "password reset", f'reset link for {user["LoginId"]}: /reset/{secrets.token_hex(8)}')
    return help_message(msg("reset_sent").replace("[email]", masked(user)["MaskedEmail"]))


def login_help_portal(p, who):
    """Forgot username: sends the login ids of the users with this e-mail or phone number to it."""
    phone, email = str(param(p, "PhoneNumber")).strip(), str(param(p, "Email")).strip()
    users = find_users(phone or email)
    number = str(param(p, "UtilityAccountNumber")).strip()
    if number:
        users = [u for u in users if number in u["Accounts"]]
    if not users:
        return fail(msg("unknown_user"))
    notify(phone or email, "user names", ", ".join(u["LoginId"] for u in users))
    return help_message(msg("usernames_sent").replace("[option]", "phone number" if phone else "email address"))


def login_help_tfa(p, who):
    """Forgot username with a code: the user ids of the account's users with this phone (auth type 1)
    or e-mail; the code is then sent to that contact."""
    number = str(param(p, "UtilityAccountNumber")).strip()
    by_phone = str(param(p, "ForgotUsernameAuthType")).strip() == "1"
    contact = str(param(p, "PhoneNumber" if by_phone else "Email")).strip().lower()
    users = [u for u in find_users(contact) if number in u["Accounts"]]
    if not account(number) or not users:
        return fail(msg("unknown_user"))
    return ok([str(u["UserID"]) for u in users])


def user_notification(p, who):
    """Problem signing in: the user's message reaches customer service, which answers by e-mail."""
    email = str(param(p, "Email")).strip()
    if not email:
        return fail(msg("unknown_user"))
    notify("customer service", "sign-in problem", f'from {email} account {param(p, "UtilityAccountNumber")}: '
           f'{param(p, "MessageBody")}')
    return {"status_code": 200, "responsestatus": 1, "result": [{"Status": 1, "Message": msg("request_received")}]}


# ---- registration (sign up) ----

def registration_form(p, who):
    form = DATA["registration"]
    return ok({"RegistrationForm": form["sections"], "SecurityQuestions": form["security_questions"],
               "PhoneTypes": form["phone_types"], "IsRegistrationMFA": form["mfa"],
               "OTPCommunicationModeForRegistration": form["otp_mode"]})


def registration_account(p):
    """(number, account) when the account exists and no user holds it yet; else (None, message)."""
    number = str(param(p, "UtilityAccountNumber")).strip()
    acct = account(number)
    if not acct:
        return None, msg("unknown_account")
    if any(number in u["Accounts"] for u in DATA["users"]):
        return None, msg("account_registered")
    return number, acct


def validate_single_page(p, who):
    number, acct = registration_account(p)
    if truthy(param(p, "CreateAuthCode")) or truthy(param(p, "ResendAuthCode")):
        return fail(acct) if number is None else ok(message=send_code(
            "register", number, acct, param(p, "AuthenticationType"))["Message"])
    if truthy(param(p, "VerifyAuthCode")):
        error = acct if number is None else check_code("register", number, param(p, "Token"))
        return fail(error) if error else ok(True, msg("code_verified"))
    if number is None:
        return ok({"IsValid": False}, acct)
    return ok({"IsValid": True, "AccountNumber": number, "AccountType": acct["CustomerType"],
               "CustomerId": acct["AccountNumber"], "EmailID": acct["EmailID"],
               "PhoneNumber": acct["MobilePhone"], "MobileNumber": acct["MobilePhone"]})


def set_customer_registration(p, who):
    number, acct = registration_account(p)
    if number is None:
        return fail(acct)
    login, password = str(param(p, "UserName")).strip(), str(param(p, "Password"))
    if not login or find_login(login):
        return fail(msg("username_taken"))
    user = {"UserID": max(u["UserID"] for u in DATA["users"]) + 1, "LoginId": login,
            "Password": password, "FirstName": str(param(p, "FirstName")),
            "LastName": str(param(p, "LastName")), "EmailID": str(param(p, "EmailID")) or acct["EmailID"],
            "MobilePhone": acct["MobilePhone"], "LanguageCode": str(param(p, "LanguageCode") or "EN"),
            "RoleID": 1, "RoleName": "Owner", "TwoFactor": False, "ChangePasswordRequired": False,
            "Accounts": [number], "DefaultAccount": number}
    DATA["users"].append(user)
    return ok(message=msg("registered"))


# ---- dashboard and menu ----

def own_account(who, utility_no):
    """The session user's account with this utility account number, else None."""
    number = str(utility_no).strip()
    return account(number) if number in who["user"]["Accounts"] else None


def bill_rows(bill):
    """A bill as the rows of its BillDetails section: bill amount (head 20), total due (22 and, as the
    current bill screen reads it, 24), due date (25), period (18)."""
    period = f'{bill["FromDate"]} to {bill["ToDate"]}'
    total = f'{bill["TotalAmountDue"]:.2f}'
    heads = [("20", "Bill Amount", bill["TotalAmountDue"], total),
             ("22", "Total Amount Due", bill["TotalAmountDue"], total),
             ("24", "Amount Due", bill["TotalAmountDue"], total),
             ("25", "Due Date", bill["DueDate"], bill["DueDate"]),
             ("18", "Billing Period", period, period)]
    return [{"HeadId": head, "Section": "BillDetails", "HeaderName": name, "SortOrder": str(i + 1),
             "HeaderType": "1", "Value": value, "DBValue": db, "IsShow": "1", "BillingId": bill["BillingId"],
             "BillingDate": bill["BillingDate"], "Todate": bill["ToDate"]}
            for i, (head, name, value, db) in enumerate(heads)] + breakdown_rows(bill)


def breakdown_rows(bill):
    """The bill's breakdown lines (data "Breakdown": section, head, name, amount) as rows of their sections."""
    return [{"HeadId": line["HeadId"], "Section": line["Section"], "HeaderName": line["HeaderName"],
             "SortOrder": str(i + 1), "HeaderType": "1", "Value": f'{line["Amount"]:.2f}',
             "DBValue": f'{line["Amount"]:.2f}', "IsShow": "1", "BillingId": bill["BillingId"],
             "BillingDate": bill["BillingDate"], "Todate": bill["ToDate"]}
            for i, line in enumerate(bill.get("Breakdown", []))]


def get_bill(p, who):
    """Before sign-in (the direct-debit step asks for it first) there is no account to show: refused."""
    acct = own_account(who, param(p, "UtilityAccountNumber")) if who else None
    if not acct:
        return fail(msg("unknown_account"))
    bill = DATA["bills"].get(acct["UtilityAccountNumber"])
    proxy = [{"Status": 1, "Message": "" if bill else DATA["no_bill_message"]}]
    return ok(objResponseProxy=proxy, Table1=bill_rows(bill) if bill else None)


def bill_pdf(p, who):
    """The current bill's PDF as a file of the account (GetBillingDuration): its name and path."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    bill = DATA["bills"].get(acct["UtilityAccountNumber"]) if acct else None
    if not bill:
        return fail(msg("unknown_account") if not acct else DATA["no_bill_message"])
    name = f'Bill_{acct["UtilityAccountNumber"]}_{bill["BillingId"]}.pdf'
    return ok(AccountNumber=acct["AccountNumber"], UtilityAccountNumber=acct["UtilityAccountNumber"], FileName=name,
              BillDuration=f'{bill["FromDate"]} to {bill["ToDate"]}', FilePath=f'Bills/{acct["UtilityAccountNumber"]}/{name}')


def validate_attachment(p, who):
    """A one-time id under which the user may fetch a file of hers (GetValidateAttachment): for now her bills; or
    upload one (Notification/<id>, the upload of a message's attachment)."""
    path = str(param(p, "AttachmentId")).strip()
    parts = path.split("/")
    if parts[0] != "Notification" and (len(parts) != 3 or parts[0] != "Bills" or not own_account(who, parts[1])):
        return fail(msg("unknown_file"))
    unique = secrets.token_hex(16)
    FILES[unique] = {"user": str(who["user"]["UserID"]), "path": path}
    return ok({"Table": [{"uniqueId": unique}]})


def pdf(lines):
    """A one-page PDF (Helvetica) showing these lines of text."""
    escaped = (line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") for line in lines)
    text = "".join(f"({line}) Tj 0 -20 Td " for line in escaped)
    stream = f"BT /F1 13 Tf 60 760 Td {text}ET".encode("latin-1", "replace")
    objects = [b"<< /Type /Catalog /Pages 2 0 R >>", b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
               b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> "
               b"/Contents 5 0 R >>", b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
               b"<< /Length %d >>\nstream\n" % len(stream) + stream + b"\nendstream"]
    out, offsets = bytearray(b"%PDF-1.4\n"), []
    for i, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n" % i + body + b"\nendobj\n"
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)
    out += b"".join(b"%010d 00000 n \n" % o for o in offsets)
    out += b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)
    return bytes(out)


def bill_document(utility_no):
    """The bill of this account as a PDF, from the bill's data."""
    acct, bill = account(utility_no), DATA["bills"][utility_no]
    lines = [f'{DATA["utility"]["UtilityName"]}: electricity bill', "",
             f'Account {utility_no}, {acct["Address"]}, {acct["CityName"]} {acct["ZipCode"]}',
             f'Bill {bill["BillingId"]} of {bill["BillingDate"]}, period {bill["FromDate"]} to {bill["ToDate"]}', ""]
    lines += [f'{line["HeaderName"]}: {line["Amount"]:.2f}' for line in bill.get("Breakdown", [])]
    return pdf(lines + ["", f'Total amount due: {bill["TotalAmountDue"]:.2f} by {bill["DueDate"]}'])


def download(p, headers):
    """GET <UploadURL>?q=<unique id>: the file that GetValidateAttachment handed out that id for, to the
    app that holds pre-login credentials (ACCESS_TOKEN) and names the same user (UserId)."""
    token = base64.b64encode(headers.get("ACCESS_TOKEN", "").encode()).decode()
    entry = FILES.get(str(param(p, "q")).strip())
    if not credentials("Basic " + token):
        return 401, json.dumps({"status": {"error": True, "code": 401, "message": "No credentials."}}).encode(), None
    if not entry or entry["user"] != headers.get("UserId", "").strip():
        return 404, json.dumps({"status": {"error": True, "code": 404, "message": msg("unknown_file")}}).encode(), None
    return 200, bill_document(entry["path"].split("/")[1]), entry["path"].rsplit("/", 1)[1]


def upload(p, headers, body):
    """POST <UploadURL>?q=<unique id> with the file as the part "attachment": kept under a new attachment id
    (the answer's body), if GetValidateAttachment handed out that id to this user and the file's type and
    size are among those the data allows; else a refusal with its message."""
    entry = FILES.pop(str(param(p, "q")).strip(), None)
    parts = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + headers.get("Content-Type", "").encode() + b"\r\n\r\n" + body)
    files = [part for part in parts.iter_parts() if part.get_filename()] if parts.is_multipart() else []
    rule = DATA["attachments"]
    if not entry or entry["user"] != headers.get("UserId", "").strip() or not files:
        return 404, json.dumps({"status": {"error": True, "code": 404, "message": msg("unknown_file")}}).encode(), None
    name, data = files[0].get_filename(), files[0].get_payload(decode=True)
    if name.rsplit(".", 1)[-1].lower() not in rule["types"] or len(data) > rule["max_bytes"]:
        return 400, json.dumps({"status": {"error": True, "code": 400, "message": msg("file_refused")}}).encode(), None
    number = len(UPLOADS) + 1
    UPLOADS[number] = {"user": entry["user"], "name": name, "data": data}
    print(f"[stand-in] upload {number}: {name} ({len(data)} bytes)", flush=True)
    return 200, str(number).encode(), None


def form_upload(headers, body):
    """POST API/Common/UploadAttachment: a smart form's picked file (multipart), kept for the caller if its type
    and size are among those the data allows; the answer's body is the path it is kept under (the form sends it
    on as AttachmentPath). Else a refusal with its message."""
    who = credentials(headers.get("Authorization", ""))
    parts = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + headers.get("Content-Type", "").encode() + b"\r\n\r\n" + body)
    files = [part for part in parts.iter_parts() if part.get_filename()] if parts.is_multipart() else []
    if who is None or not files:
        return 400, json.dumps({"status": {"error": True, "code": 400, "message": msg("unknown_file")}}).encode(), None
    name, data = files[0].get_filename(), files[0].get_payload(decode=True)
    if name.rsplit(".", 1)[-1].lower() not in DATA["attachments"]["types"] or len(data) > DATA["attachments"]["max_bytes"]:
        return 400, json.dumps({"status": {"error": True, "code": 400, "message": msg("file_refused")}}).encode(), None
    number = len(UPLOADS) + 1
    UPLOADS[number] = {"user": who[1]["user"]["UserID"] if who[1] else None, "name": name, "data": data}
    return 200, f"Service/{number}/{name}".encode(), None


def bill_details(p, who):
    """The bill's detail lists behind the current bill screen: none are kept in the data, so all empty."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    return ok({"listBillDiscountDetails": [], "listBillRecurringDetails": [], "listBillUsageDetail": []})


def scheduled_payments(p, who):
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    return ok(DATA["scheduled_payments"].get(acct["UtilityAccountNumber"], [])) if acct else fail(msg("unknown_account"))


def recurring_payments(p, who):
    """The account's autopay (recurring payment) enrolments, as SetAccountRecurringPayment keeps them."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    return ok(DATA.get("recurring_payments", {}).get(acct["UtilityAccountNumber"], [])) if acct else fail(msg("unknown_account"))


def set_recurring_payment(p, who):
    """Enrols the account in autopay with one of the user's saved methods (PayId, its customerRefNum) and the
    payment date chosen (RecPaymentDate, "On bill due date" or "N days before ..."); IsDeleted=1 ends enrolment Id."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    kept = DATA.setdefault("recurring_payments", {}).setdefault(acct["UtilityAccountNumber"], [])
    if str(param(p, "IsDeleted")).strip() == "1":
        gone = [r for r in kept if r["RecurringId"] == str(param(p, "Id")).strip()]
        if not gone:
            return fail(msg("autopay_not_found"))
        kept.remove(gone[0])
        return ok({"STATUS": 1, "Message": msg("autopay_ended")})
    mine = DATA["payment_profiles"].get(str(who["user"]["UserID"]), [])
    method = next((m for m in mine if m["customerRefNum"] == str(param(p, "PayId")).strip()), None)
    if method is None:
        return ok({"STATUS": 0, "Message": msg("payment_method_not_found")})
    when = str(param(p, "RecPaymentDate")).strip()
    card = method["paymentType"] != 2
    number = method.get("ccAccountNumber" if card else "bankAccountNumber", "")
    kept[:] = [{"PaymentTypeID": "CD" if card else "BK", "CardType": CARD_TYPES.get(method.get("paymentMethodSubType"), "") if card
                else method.get("bankName", ""), "CardNumber": "*" * (len(number) - 4) + number[-4:], "NameOnCard": method["customerName"],
                "CardId": method["customerRefNum"], "ExpirationDate": method.get("ccExp", ""),
                "RecPaymentDate": str(int(when.split()[0]) if when[:1].isdigit() else 0), "RecPaymentDatedDesc": when,
                "RecurringId": f"R{acct['AccountNumber']}-{int(time.time() * 1000) % 100000}",
                "enrolleddate": datetime.datetime.now().strftime("%m/%d/%Y %I:%M:%S %p")}]
    return ok({"STATUS": 1, "Message": msg("autopay_enrolled")})


def text_to_pay(p, who):
    """GetTextToPayByUtilityAccountNumber: the account's text-to-pay enrolment, as SetTextToPay keeps it (none: no rows)."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    row = DATA.setdefault("text_to_pay", {}).get(acct["UtilityAccountNumber"])
    return ok([row] if row else [])


def verification_text(phone, acct):
    notify(phone, "Text to pay verification", f"Reply YES to pay the bills of account {acct['UtilityAccountNumber']} by text.")


def set_text_to_pay(p, who):
    """SetTextToPay: enrols the account with one of the user's saved methods (PaymentProfileId), the phone that the
    bill texts go to and the reminder day (TextBeforeDueDate); the verification text goes to that phone, unverified."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    phone = re.sub(r"\D", "", str(param(p, "Phone")))
    if len(phone) != 10:
        return fail(msg("text_to_pay_phone_invalid"))
    mine = DATA["payment_profiles"].get(str(who["user"]["UserID"]), [])
    method = next((m for m in mine if str(m["paymentProfileId"]) == str(param(p, "PaymentProfileId")).strip()), None)
    if method is None:
        return fail(msg("payment_method_not_found"))
    rows = DATA.setdefault("text_to_pay", {})
    number = method.get("ccAccountNumber" if method["paymentType"] != 2 else "bankAccountNumber", "")
    rows[acct["UtilityAccountNumber"]] = {
        "TextToPayProfileId": (rows.get(acct["UtilityAccountNumber"]) or {}).get("TextToPayProfileId") or 700 + len(rows) + 1,
        "PaymentProfileId": method["paymentProfileId"], "PaymentToken": method["customerRefNum"], "PaymentTypeId": method["paymentType"],
        "PaymentAccount": "*" * (len(number) - 4) + number[-4:], "IsTextToPayVerified": False, "Phone": phone,
        "TextOnDueDate": 0, "TextBeforeDueDate": int(str(param(p, "TextBeforeDueDate", 0)).strip() or 0)}
    verification_text(phone, acct)
    return ok(message=msg("text_to_pay_enrolled"))


def resend_verification_text(p, who):
    """ResendVerificationText: the verification text again, to the enrolled phone (or the one given)."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    row = DATA.setdefault("text_to_pay", {}).get(acct["UtilityAccountNumber"]) if acct else None
    if row is None:
        return fail(msg("text_to_pay_not_found"))
    verification_text(re.sub(r"\D", "", str(param(p, "Phone"))) or row["Phone"], acct)
    return ok(message=msg("text_to_pay_resent"))


def unenroll_text_to_pay(p, who):
    """UnEnrollTextToPay: ends the account's enrolment TextToPayProfileId."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    rows = DATA.setdefault("text_to_pay", {})
    row = rows.get(acct["UtilityAccountNumber"]) if acct else None
    if row is None or str(row["TextToPayProfileId"]) != str(param(p, "TextToPayProfileId")).strip():
        return fail(msg("text_to_pay_not_found"))
    del rows[acct["UtilityAccountNumber"]]
    return ok(message=msg("text_to_pay_ended"))


CARD_TYPES = {"1": "American Express", "2": "Discover", "3": "MasterCard", "4": "Visa"}


def profile_by_token(p, who):
    """GetProfileByToken/{userId}/{customerRefNum}: one of the user's saved methods."""
    mine = DATA["payment_profiles"].get(p.get("_first")) if p.get("_first") == str(who["user"]["UserID"]) else None
    found = next((m for m in mine or [] if m["customerRefNum"] == p.get("_last")), None)
    if found is None:
        return {"StatusCode": 404, "Error": {"Message": msg("payment_method_not_found")}}
    return {"StatusCode": 200, "SCMReasonCode": "", "content": found}


def payment_profiles(p, who):
    """The saved payment methods of the signed-in user whose id ends the path (payment_profiles, by UserID)."""
    if p.get("_last") != str(who["user"]["UserID"]):
        return {"StatusCode": 404, "Message": msg("unknown_account")}
    return {"StatusCode": 200, "SCMReasonCode": "", "content": DATA["payment_profiles"].get(p["_last"], [])}


def set_default_payment(p, who):
    """SetDefaultPayment/{userId}/{customerRefNum}: that one of the user's methods becomes the default, the rest not."""
    mine = DATA["payment_profiles"].get(p.get("_first")) if p.get("_first") == str(who["user"]["UserID"]) else None
    if not mine or not any(m["customerRefNum"] == p.get("_last") for m in mine):
        return {"StatusCode": 404, "Error": {"Message": msg("payment_method_not_found")}}
    for m in mine:
        m["isDefaultPayment"] = str(m["customerRefNum"] == p["_last"]).lower()
    return {"StatusCode": 200, "SCMReasonCode": "", "content": "true"}


def remove_payment_profile(p, who):
    """Profile/{customerRefNum}/{userId}: the user's method is removed; the answer holds it."""
    mine = DATA["payment_profiles"].get(p.get("_last")) if p.get("_last") == str(who["user"]["UserID"]) else None
    gone = next((m for m in mine or [] if m["customerRefNum"] == p.get("_first")), None)
    if gone is None:
        return {"StatusCode": 404, "Error": {"Message": msg("payment_method_not_found")}}
    mine.remove(gone)
    return {"StatusCode": 200, "SCMReasonCode": "", "content": gone}


def keep_profile(p, who, fields):
    """A new method of the user's (no customerRefNum) or the changes to a saved one; setDefaultPayment makes it the default."""
    if str(param(p, "userID")).strip() != str(who["user"]["UserID"]):
        return {"StatusCode": 404, "Error": {"Message": msg("unknown_account")}}
    mine = DATA["payment_profiles"].setdefault(str(who["user"]["UserID"]), [])
    ref = str(param(p, "customerRefNum")).strip()
    row = next((m for m in mine if m["customerRefNum"] == ref), None) if ref else {}
    if row is None:
        return {"StatusCode": 404, "Error": {"Message": msg("payment_method_not_found")}}
    if not ref:
        pid = max([m["paymentProfileId"] for m in mine] + [900]) + 1
        row.update({"paymentProfileId": pid, "userID": who["user"]["UserID"], "customerRefNum": f"tok-{pid}",
                    "isDefaultPayment": "false", "createdDate": datetime.date.today().isoformat()})
        mine.append(row)
    row.update({k: v for k, v in fields.items() if v not in ("", None)})
    for key in ("customerName", "firstName", "lastName", "addressLine1", "city", "state", "zip"):
        if str(param(p, key)).strip():
            row[key] = str(param(p, key)).strip()
    if truthy(param(p, "setDefaultPayment")):
        for m in mine:
            m["isDefaultPayment"] = str(m is row).lower()
    return {"StatusCode": 200, "SCMReasonCode": "", "content": row}


def save_card_profile(p, who):
    """Profile: a card of the user's, kept by its last four digits; a number that fails the check digit or an expiry passed is refused."""
    number = re.sub(r"\D", "", str(param(p, "ccAccountNum")))
    expiry = str(param(p, "ccExp")).strip()
    new = not str(param(p, "customerRefNum")).strip()
    digits = [int(d) for d in reversed(number)]
    if new and (len(number) < 13 or sum(digits[0::2] + [sum(divmod(2 * d, 10)) for d in digits[1::2]]) % 10):
        return {"StatusCode": 400, "Error": {"Message": msg("card_number_invalid")}}
    if (new or expiry) and not (re.fullmatch(r"\d{6}", expiry) and expiry >= datetime.date.today().strftime("%Y%m")):
        return {"StatusCode": 400, "Error": {"Message": msg("card_expired")}}
    return keep_profile(p, who, {"paymentType": 1, "paymentMethodSubType": str(param(p, "paymentMethodSubType")),
                                 "ccAccountNumber": "*" * (len(number) - 4) + number[-4:] if new else "", "ccExp": expiry})


def save_bank_profile(p, who):
    """Profile/Bank: a bank account of the user's; a routing number no bank has or an account number not of 3-17 digits is refused."""
    routing = str(param(p, "routingNumber")).strip()
    account_no = str(param(p, "bankAccountNum")).strip()
    if routing not in DATA["bank_routing"]:
        return {"StatusCode": 400, "Error": {"Message": msg("bank_routing_not_found")}}
    if not re.fullmatch(r"\d{3,17}", account_no):
        return {"StatusCode": 400, "Error": {"Message": msg("bank_account_invalid")}}
    return keep_profile(p, who, {"paymentType": 2, "bankRouting": routing, "bankAccountNumber": account_no,
                                 "bankName": DATA["bank_routing"][routing]["BankName"], "achType": str(param(p, "achType"))})


def ach_types(p, who):
    """GetAllAchType: the kinds of bank account a method may be."""
    return {"StatusCode": 200, "SCMReasonCode": "", "content": DATA["ach_types"]}


def bank_routing(p, who):
    """GetBankRouting: the bank of a routing number, or Status 0 with a message when no bank has it."""
    bank = DATA["bank_routing"].get(str(param(p, "RoutingNumber")).strip())
    return ok(**bank) if bank else fail(msg("bank_routing_not_found"))


def search_city_or_states(p, who):
    """SearchCityOrStates: the cities (Mode 0, by name) or states (Mode 1, by code) that begin with SearchText."""
    text = str(param(p, "SearchText")).strip().lower()
    key = "StateCode" if str(param(p, "Mode")).strip() == "1" else "Name"
    return ok([c for c in DATA["cities"] if text and c[key].lower().startswith(text)])


def search_zip_codes(p, who):
    """SearchZipCodes: the zip codes that begin with ZipCode, each row named by its zip code."""
    text = str(param(p, "ZipCode")).strip()
    return ok([dict(c, Name=c["ZipCode"]) for c in DATA["cities"] if text and c["ZipCode"].startswith(text)])


def cancel_scheduled_payment(p, who):
    """Drops the account's scheduled payment FuturePayId; the next GetSchedulePayment lists the rest."""
    acct = own_account(who, param(p, "utilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    payments = DATA["scheduled_payments"].get(acct["UtilityAccountNumber"], [])
    payment = next((x for x in payments if str(x["FuturePayId"]) == str(param(p, "FuturePayId")).strip()), None)
    if payment is None:
        return fail(DATA["schedule_not_found"])
    payments.remove(payment)
    return ok(message="The scheduled payment has been cancelled.")


def in_range(day, start, end):
    """Whether the date day falls in start..end (yyyy-MM-dd, a time part ignored); an empty end leaves that side open."""
    start, end = str(start or "")[:10], str(end or "")[:10]
    return (not start or day.isoformat() >= start) and (not end or day.isoformat() <= end)


def billing_history(p, who):
    """The account's bills and payments dated FromDate..ToDate, newest first."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    history = DATA["billing_history"].get(acct["UtilityAccountNumber"], {})
    pick = lambda rows, key: sorted((r for r in rows if in_range(datetime.date.fromisoformat(r[key][:10]),
                                     param(p, "FromDate"), param(p, "ToDate"))), key=lambda r: r[key], reverse=True)
    return ok({"BillingHistory": pick(history.get("BillingHistory", []), "TransactionDate"),
               "PaymentHistory": pick(history.get("PaymentHistory", []), "PaymentDate")})


def budget_account(who, number):
    """The session user's account with this AccountNumber (the budget calls send it alone), else None."""
    return next((account(a) for a in who["user"]["Accounts"] if account(a)["AccountNumber"] == str(number).strip()), None)


def budget_bill(p, who):
    """The account's monthly budget and its bills of the last year against it (GetMyBudgetBill)."""
    acct = budget_account(who, param(p, "AccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    budget = DATA["budgets"].get(acct["UtilityAccountNumber"], {})
    months = [{"MOD": int(b["TransactionDate"][5:7]), "YOD": int(b["TransactionDate"][:4]),
               "CurrentConsumed": float(b["Amount"].rstrip("CR")), "MonthlyBudget": budget.get("Monthlybudget", 0),
               "ZipConsumed": budget.get("ZipAverage", 0)} for b in year_bills(acct)]
    monthly = [{"Monthlybudget": budget["Monthlybudget"], "Notify": budget.get("Notify", False)}] if budget else []
    return ok(_BillingGetMyBudgetBillStatus=[{"Status": 1, "Message": ""}], _BillingGetMyBudgetBillData=months,
              _GetColorCode=[{"ConfigValue": c} for c in DATA["budget_colors"]],
              _BillingGetMyBudgetBillMonthlybudgetData=monthly)


def set_budget_bill(p, who):
    """Keeps the account's monthly budget and whether to notify (SetBudgetBill); an amount under 1 is refused."""
    acct = budget_account(who, param(p, "AccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    try:
        amount = float(str(param(p, "Amount")).strip())
    except ValueError:
        amount = 0
    if amount < 1:
        return fail(msg("budget_amount_refused"))
    budget = DATA["budgets"].setdefault(acct["UtilityAccountNumber"], {})
    budget.update({"Monthlybudget": amount, "Notify": truthy(param(p, "Notify"))})
    return ok(message=msg("budget_saved"))


def year_bills(acct):
    """The account's bills of the last year, oldest first."""
    year_ago = (datetime.date.today() - datetime.timedelta(days=365)).isoformat()
    return sorted((b for b in DATA["billing_history"].get(acct["UtilityAccountNumber"], {}).get("BillingHistory", [])
                   if b["TransactionDate"][:10] >= year_ago), key=lambda b: b["TransactionDate"])


def level_pay_average(p, who):
    """The account's average bill of the last year, what level pay would charge each month (GetAvgBill)."""
    acct = budget_account(who, param(p, "AccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    amounts = [float(b["Amount"].rstrip("CR")) for b in year_bills(acct)]
    return ok(objGetAvgBill=[{"AvgBilling": "%.2f" % (sum(amounts) / len(amounts)) if amounts else "0.00"}])


def enroll_level_plan(p, who):
    """Mode 0 reads the account's level pay state (STATUS 1 while enrolled); Mode 1 sets it to IsAverageBilling.
    An account that level pay does not list is not eligible."""
    acct = budget_account(who, param(p, "AccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    number = acct["UtilityAccountNumber"]
    if number not in DATA["level_pay"]:
        return ok(objEnrollLevelPlan={"STATUS": "0", "Message": msg("level_pay_not_eligible"), "IsAverageBilling": False})
    if str(param(p, "Mode")).strip() == "1":
        DATA["level_pay"][number] = truthy(param(p, "IsAverageBilling"))
        text = msg("level_pay_enrolled") if DATA["level_pay"][number] else msg("level_pay_unenrolled")
        return ok(objEnrollLevelPlan={"STATUS": "1", "Message": text, "IsAverageBilling": DATA["level_pay"][number]})
    enrolled = DATA["level_pay"][number]
    return ok(objEnrollLevelPlan={"STATUS": "1" if enrolled else "0", "Message": "", "IsAverageBilling": enrolled})


def save_payment_plan(p, who):
    """SavePaymentPlan: puts the account on a payment plan for its bills of the last year, kept until cancelled;
    an account already on one is refused."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    plans = DATA.setdefault("payment_plans", {})
    if acct["UtilityAccountNumber"] in plans:
        return fail(msg("payment_plan_exists"))
    amount = sum(float(b["Amount"].rstrip("CR")) for b in year_bills(acct))
    plans[acct["UtilityAccountNumber"]] = plan = {
        "paymentPlanId": "PP%s" % acct["UtilityAccountNumber"], "paymentPlanType": "A", "instalmentFrequency": "Monthly",
        "startDate": datetime.date.today().isoformat(), "amountToBePaid": "%.2f" % amount,
        "paymentPlanStatus": {"status": "Active", "startDate": datetime.date.today().isoformat()}}
    return ok([plan], msg("payment_plan_saved"))


def cancel_payment_plan(p, who):
    """CancelPaymentPlan: ends the account's plan; an account with none is refused."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    if DATA.setdefault("payment_plans", {}).pop(acct["UtilityAccountNumber"], None) is None:
        return fail(msg("payment_plan_none"))
    return ok(message=msg("payment_plan_cancelled"))


def direct_debit_lookup(p, who):
    """Before sign-in: the account with this CustomerNo and PostalCode whose date of birth (MM/dd/yyyy) or ABN
    matches, with its direct-debit and bill-delivery state (GetLanneTra); none matching is refused."""
    acct = account(param(p, "CustomerNo"))
    holder = DATA["direct_debit"].get(param(p, "CustomerNo").strip(), {})
    if not acct or not holder or acct["ZipCode"] != param(p, "PostalCode").strip() or \
            (param(p, "DOB").strip() or None, param(p, "ABN").strip() or None) not in ((holder["DOB"], None), (None, holder["ABN"])):
        return fail(msg("direct_debit_not_found"))
    return ok([{"accountNumberField": acct["UtilityAccountNumber"], "utilityTypeField": acct["MeterType"],
                "primaryEmailField": acct["EmailID"], "paymentMethodField": holder["PaymentMethod"],
                "billDeliveryMethodField": holder["BillDelivery"],
                "serviceAddressField": {"addressLine1Field": acct["Address"], "suburbField": acct["CityName"],
                                        "stateField": acct["StateCode"], "postCodeField": acct["ZipCode"]}}])


def direct_debit_holder(p):
    """The account and its direct-debit record that CustomerNo, PostalCode and DOB (MM/dd/yyyy) or ABN name, else (None, None)."""
    number = (param(p, "CustomerNo") or param(p, "CustomerNo ")).strip()
    acct, holder = account(number), DATA["direct_debit"].get(number)
    if not acct or not holder or acct["ZipCode"] != param(p, "PostalCode").strip() or \
            (param(p, "DOB").strip() or None, param(p, "ABN").strip() or None) not in ((holder["DOB"], None), (None, holder["ABN"])):
        return None, None
    return acct, holder


def e_bill_lookup(p, who):
    """GET_E_BILL: the looked-up account's bill delivery (EP while e-billed, with its e-mail), as both the
    e-bill list (AccountNumber, Email, ServiceAddress) and the edit dialog (accountNumberField, ...) read it."""
    acct, holder = direct_debit_holder(p)
    if not acct:
        return fail(msg("direct_debit_not_found"))
    return ok([{"AccountNumber": acct["UtilityAccountNumber"], "UtilityType": "E", "Email": holder.get("Email", ""),
                "ServiceAddress": {"Street": acct["Address"], "City": acct["CityName"], "State": acct["StateCode"], "ZipCode": acct["ZipCode"]},
                "accountNumberField": acct["UtilityAccountNumber"], "primaryEmailField": holder.get("Email", ""),
                "billDeliveryMethodField": holder["BillDelivery"],
                "mailingAddressField": {"addressLine1Field": acct["Address"], "suburbField": acct["CityName"],
                                        "stateField": acct["StateCode"], "postCodeField": acct["ZipCode"]}}])


def set_bill_delivery(p, who):
    """SET_BILLING_INFO: BillDeliveryOpt lannetra (e-bill to EmailId_BillDelivery) or paper, for the account that
    the e-bill lookup gave (CustomerNo, Utilityaccountnumber); an e-bill without a valid e-mail is refused."""
    number = (param(p, "CustomerNo ") or param(p, "CustomerNo")).strip()
    acct, holder = account(param(p, "Utilityaccountnumber")), DATA["direct_debit"].get(number)
    if not acct or not holder or acct["UtilityAccountNumber"] != number:
        return fail(msg("direct_debit_not_found"))
    email = param(p, "EmailId_BillDelivery").strip()
    if param(p, "BillDeliveryOpt") == "lannetra":
        if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", email):
            return fail(msg("bill_delivery_email_refused"))
        holder.update(BillDelivery="EP", Email=email)
    else:
        holder.update(BillDelivery="Post", Email="")
    return ok(message=msg("bill_delivery_saved"))


def daily_statement(p, who):
    """The prepaid account's daily energy statement (ChargeDate as dd MMM yy) for FromDate..ToDate."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    rows = [dict(r, AccountNumber=acct["AccountNumber"], UtilityAccountNumber=acct["UtilityAccountNumber"])
            for r in DATA["daily_statements"].get(acct["UtilityAccountNumber"], [])
            if in_range(datetime.datetime.strptime(r["ChargeDate"], "%d %b %y").date(), param(p, "FromDate"), param(p, "ToDate"))]
    return ok({"Table1": rows})


def prepaid_transactions(p, who):
    """The prepaid account's recharges (date as dd MMMM, yyyy HH:mm) for startDateTime..endDateTime."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    rows = [dict(r, utilityAccountNumber=acct["UtilityAccountNumber"])
            for r in DATA["prepaid_transactions"].get(acct["UtilityAccountNumber"], [])
            if in_range(datetime.datetime.strptime(r["date"], "%d %B, %Y %H:%M").date(),
                        param(p, "startDateTime"), param(p, "endDateTime"))]
    return ok({"Table1": rows})


def meter_status(p, who):
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    return ok(DATA["meter_status"].get(acct["UtilityAccountNumber"], "")) if acct else fail(msg("unknown_account"))


def banners(p, who):
    module = str(param(p, "ModuleId")).strip()
    return {"status_code": 200, "responsestatus": 1,
            "result": [b for b in DATA["banners"] if str(b["ModuleId"]) == module]}


def last_rating(p, who):
    """The user's last rating (time, status: 0 none, 1 later, 2 rated) and the prompt's settings from the data."""
    user = who["user"]
    return ok(dict(DATA["rating"], LastRatingTimeDateTime=user.get("LastRatingTime", ""),
                   LastAppRatingStatus=user.get("LastAppRatingStatus", 0)))


def set_app_rating(p, who):
    """Keeps a rating (1 to 5 stars and a comment), or "maybe later" when no rating is given."""
    user, rating = who["user"], str(param(p, "rating")).strip()
    if str(param(p, "UserId")).strip() != str(user["UserID"]):
        return fail(msg("unknown_user"))
    if rating not in ("", "1", "2", "3", "4", "5"):
        return fail(msg("bad_rating"))
    if rating:
        user.setdefault("Ratings", []).append({"rating": int(rating), "Comment": str(param(p, "Comment")),
                                               "ScreenName": str(param(p, "ScreenName"))})
    user["LastAppRatingStatus"] = 2 if rating else 1
    user["LastRatingTime"] = datetime.datetime.now(datetime.timezone.utc).strftime("%-m/%d/%Y %-I:%M:%S %p")
    print(f"[stand-in] rating of {user['LoginId']}: {rating or 'later'} {param(p, 'Comment')!r}", flush=True)
    return last_rating(p, who)


def notification_count(p, who):
    uid = who["user"]["UserID"]
    unread = [n for n in own_notices(who) if n["Folder"] == "inbox" and not n["Read"]]
    return ok({"ObjGetMessageCount": [{"Inbox": len(unread)}]})


FOLDERS = {"7": lambda n: n["Folder"] == "inbox", "8": lambda n: n["Folder"] == "sent",
           "9": lambda n: True, "10": lambda n: n["Saved"]}  # PlaceHolderID of the inbox's folders
TOPICS = {1: "Outages", 2: "Services", 3: "Connect me", 4: "Billing", 5: "High usage", 6: "Leak alert",
          11: "Budget", 12: "Demand response"}  # the inbox's message categories (CategoryId)


def own_notices(who, trashed=False):
    """The session user's messages (not deleted), in the trash or out of it."""
    return [n for n in DATA["notices"] if n["UserID"] == who["user"]["UserID"]
            and not n.get("Deleted") and n["Trashed"] == trashed]


def message_row(n):
    acct = account(n["UtilityAccountNumber"]) or {}
    return {"MessageId": n["MessageId"], "Title": n["Subject"], "Subject": n["Subject"], "SubTitle": acct.get("Address", ""),
            "Topic": TOPICS.get(n["CategoryId"], ""), "MessageBody": n["Body"], "CreatedDate": n["Date"],
            "AccountNumber": acct.get("AccountNumber", ""), "AccountName": n["UtilityAccountNumber"],
            "IsRead": n["Read"], "IsSaved": n["Saved"], "IsStarred": n["Saved"], "IsTrashed": n["Trashed"],
            "HasAttachment": bool(n.get("Attachments"))}


def inbox_messages(p, who):
    """One page of a folder (PlaceHolderID), of the categories listed after the leading 7 of PlaceHolderIDs
    (7 among them, or none, is every category); emails only, texts and pushes have none here."""
    folder = str(param(p, "PlaceHolderID", "7")).strip()
    cats = [c.strip() for c in str(param(p, "PlaceHolderIDs", "7")).split(",")[1:] if c.strip()]
    rows = [n for n in own_notices(who, folder == "9") if FOLDERS.get(folder, FOLDERS["7"])(n)
            and (not cats or "7" in cats or str(n["CategoryId"]) in cats)]
    if str(param(p, "NotificationType", "email")).lower() != "email":
        return ok({"objTextMessageList": [], "objNotificationMessageTotalCount": [{"totalrecords": 0}]})
    rows.sort(key=lambda n: n["Date"], reverse=True)
    index, size = int(param(p, "PageIndex", "1") or 1), int(param(p, "PageSize", "10") or 10)
    page = rows[(index - 1) * size:index * size]
    return ok({"objMessageList": [message_row(n) for n in page],
               "objNotificationMessageTotalCount": [{"totalrecords": len(rows)}]})


def message_ids(p):
    ids = param(p, "MessageId", "")
    if isinstance(ids, str):
        ids = json.loads(ids) if ids.strip().startswith("[") else ids.split(",")
    return [str(i).strip() for i in ids]


def update_messages(p, who):
    """Marks the user's messages read, saved (starred), trashed or put back, or deletes them from the trash."""
    ids = message_ids(p)
    mine = [n for n in DATA["notices"] if n["UserID"] == who["user"]["UserID"] and n["MessageId"] in ids]
    if not ids or len(mine) != len(ids):
        return fail(msg("unknown_message"))
    for n in mine:
        for key, field in (("IsRead", "Read"), ("IsSaved", "Saved"), ("IsTrashed", "Trashed"), ("IsDelete", "Deleted")):
            value = param(p, key, None)
            if value not in (None, ""):
                n[field] = truthy(value)
        if n["Trashed"] and truthy(param(p, "IsSaved")) and not param(p, "IsTrashed") and not truthy(param(p, "IsDelete")):
            n["Trashed"] = False  # the trash's restore sends a save
    return ok(message=msg("message_updated"))


def own_message(who, message_id):
    return next((n for n in DATA["notices"] if n["UserID"] == who["user"]["UserID"]
                 and n["MessageId"] == str(message_id).strip() and not n.get("Deleted")), None)


def message_body(p, who):
    """The thread of a message: the message, then the replies kept for it."""
    first = own_message(who, param(p, "MessageId"))
    if not first:
        return fail(msg("unknown_message"))
    name = f'{who["user"]["FirstName"]} {who["user"]["LastName"]}'
    thread = [first] + [n for n in DATA["notices"] if n.get("ReplyTo") == first["MessageId"]]
    return ok({"GetMessageDetail": [{"MessageId": n["MessageId"], "CustomerName": name, "CreatedDate": n["Date"],
                                     "CreatedBy": name if n["Folder"] == "sent" else "Customer Service",
                                     "CreatedByUser": name if n["Folder"] == "sent" else "Customer Service",
                                     "CommentBody": n["Body"]} for n in thread],
               "GetMessageAttachmentDetail": [dict(a, MessageId=n["MessageId"]) for n in thread for a in n.get("Attachments", [])]})


def new_message(who, subject, body, category, acct_no, reply_to=None, attachments=()):
    """A message the user sends, kept in the sent folder."""
    number = max(int(n["MessageId"]) for n in DATA["notices"]) + 1
    n = {"UserID": who["user"]["UserID"], "UtilityAccountNumber": acct_no, "Subject": subject, "Read": True,
         "MessageId": str(number), "Folder": "sent", "CategoryId": category, "Saved": False, "Trashed": False,
         "Date": datetime.datetime.utcnow().strftime("%Y-%m-%dT%H:%M:%S.000Z"), "Body": body,
         "Attachments": list(attachments)}
    if reply_to:
        n["ReplyTo"] = reply_to
    DATA["notices"].append(n)
    return n


def message_reply(p, who):
    """A reply to one of the user's messages: kept in its thread and in the sent folder."""
    first = own_message(who, param(p, "MessageID"))
    body = str(param(p, "MessageBody")).strip()
    if not first:
        return fail(msg("unknown_message"))
    if not body:
        return fail(msg("empty_message"))
    path = str(param(p, "AttachmentPath")).strip()
    files = [{"AttachmentName": path.rsplit("/", 1)[-1], "AttachmentPath": path}] if path else []
    new_message(who, "Re: " + first["Subject"], body, first["CategoryId"], first["UtilityAccountNumber"],
                first.get("ReplyTo") or first["MessageId"], files)
    return ok(message=msg("reply_sent"))


def payment_locations(p, who):
    """The payment locations; before sign-in (IsPreLogin "1") only those open to everyone."""
    pre = str(param(p, "IsPreLogin")).strip() == "1"
    keep = [loc for loc in DATA["payment_locations"] if loc["PreLogin"] or not pre]
    return ok([{k: v for k, v in loc.items() if k != "PreLogin"} for loc in keep])


def my_account_profile(p, who):
    """The user's profile, one row per account of hers (the app keeps the row of the selected one)."""
    user = who["user"]
    rows = [{"UserID": str(user["UserID"]), "CustomerNo": a["BpNumber"], "AccountNumber": a["AccountNumber"],
             "UtilityAccountNumber": a["UtilityAccountNumber"], "FullName": f'{user["FirstName"]} {user["LastName"]}',
             "MobilePhone": user["MobilePhone"], "EmailID": user["EmailID"],
             "AlternateEmailID": user.get("AlternateEmailID", ""), "DefaultPayType": a["DefaultPaymentType"],
             **account_fields(user, a)}
            for a in map(account, user["Accounts"]) if a]
    return ok({"ListAccountPorfile": rows})


EMAIL = re.compile(r"^[^@\s]+@[^@\s]+\.[A-Za-z]{2,}$")


def set_my_account_profile(p, who):
    """Keeps the user's e-mails and phones (SetMyAccountProfile); a malformed e-mail or phone is refused."""
    user, changes = who["user"], {}
    for key, field in (("EmailId", "EmailID"), ("AlternateEmailID", "AlternateEmailID")):
        value = str(param(p, key, user.get(field, ""))).strip()
        if value and not EMAIL.match(value):
            return fail(msg("invalid_email"))
        changes[field] = value
    phone = "".join(c for c in str(param(p, "MobilePhone", user["MobilePhone"])) if c.isdigit())
    if len(phone) != 10:
        return fail(msg("invalid_phone"))
    user.update(changes, MobilePhone=phone)
    return ok(message=msg("profile_updated"))


def delete_personal_data(p, who):
    """Forget me: the request to delete the user's personal data reaches customer service."""
    user = who["user"]
    user["ForgetMeRequested"] = True
    notify(DATA["utility"]["CustomerServiceEmail"], "Delete personal data",
           f'{user["LoginId"]} ({user["EmailID"]}) asks to delete the personal data of account '
           f'{param(p, "UtilityAccountNumber")}')
    return ok(message=msg("forget_me"))


def account_fields(user, acct):
    """What the account information list shows of one of the user's accounts (kept per user and account)."""
    prefs = user.setdefault("AccountPrefs", {}).setdefault(acct["UtilityAccountNumber"], {"NickName": "", "Paperless": 0})
    return {"NickName": prefs["NickName"], "Paperless": prefs["Paperless"], "AddressId": acct["AddressId"],
            "ServiceAddress": f'{acct["Address"]}, {acct["CityName"]} {acct["ZipCode"]}', "AddressType": acct["CustomerType"],
            "DefaultFlag": acct["UtilityAccountNumber"] == user["DefaultAccount"], "RoleID": str(user["RoleID"]),
            "UserRole": user["RoleName"], "CityName": acct["CityName"], "StateName": acct["StateName"]}


def account_setting(p, who):
    """The settings of one of the user's accounts (GetMyAccountSetting)."""
    user, acct = who["user"], own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    prefs = account_fields(user, acct)
    return ok({"objAccountSettingData": [{"LanguageCode": user["LanguageCode"], "Paperless": prefs["Paperless"],
                                          "EmailID": user["EmailID"], "MobilePhone": user["MobilePhone"],
                                          "FullName": f'{user["FirstName"]} {user["LastName"]}', "TimeZoneId": 0}],
               "TimeZones": DATA["time_zones"]})


def set_address_profile(p, who):
    """Keeps an account's nickname and bill delivery (SetAddressProfile); a bill delivery change sends no nickname, which keeps it."""
    user, acct = who["user"], own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    prefs = user["AccountPrefs"].setdefault(acct["UtilityAccountNumber"], {"NickName": "", "Paperless": 0})
    old = prefs["Paperless"]
    prefs.update(NickName=str(param(p, "NickName")).strip() or prefs["NickName"], Paperless=int(param(p, "Paperless", old) or 0))
    return ok({"objUserData": [{"Status": prefs["Paperless"], "PaperlessOld": str(old), "PaperlessNew": str(prefs["Paperless"]),
                                "EmailID": user["EmailID"], "Message": msg("profile_updated")}]})


def delete_account(p, who):
    """Unlinks one of the user's accounts (DeleteAccount, by its AccountNumber); the default one stays."""
    user, number = who["user"], str(param(p, "AccountNumber")).strip()
    acct = next((account(a) for a in user["Accounts"] if account(a)["AccountNumber"] == number), None)
    if not acct:
        return fail(msg("unknown_account"))
    if acct["UtilityAccountNumber"] == user["DefaultAccount"]:
        return fail(msg("default_account_stays"))
    user["Accounts"].remove(acct["UtilityAccountNumber"])
    return ok(message=msg("account_unlinked"))


def notification_prefs(who, number):
    """The user's notification preferences for one account: each category's channels, and the quiet hours."""
    user = who["user"]
    kept = user.setdefault("NotificationPrefs", {})
    if number not in kept:
        contact = {"Email": user["EmailID"], "Text": user["MobilePhone"]}
        kept[number] = {"IsQuietHours": False, "HoursFrom": "", "HoursTo": "", "TimeZone": "",
                        "categories": {c: {ch: {"to": contact[ch], "status": 1} for ch in contact}
                                       for c in DATA["notification_categories"]}}
    return kept[number]


def get_preference(p, who):
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return {"StatusCode": 404, "Message": msg("unknown_account")}
    prefs = notification_prefs(who, acct["UtilityAccountNumber"])
    groups = [[{"NotificationCategory": c, "AccountNotificationType1": c + ch, "NotifyStatus": v["status"],
                "EmailORPhone": v["to"]} for ch, v in chans.items()] for c, chans in prefs["categories"].items()]
    content = {k: prefs[k] for k in ("IsQuietHours", "HoursFrom", "HoursTo", "TimeZone")}
    content.update(timestamp=STAMP, GetAccountNotificationPrefrencesEntity=groups)
    return {"StatusCode": 200, "Content": content}


def update_preference(p, who):
    """Keeps the channels of each category sent, and the quiet hours (UpdatePreference)."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return {"StatusCode": 404, "Message": msg("unknown_account")}
    prefs = notification_prefs(who, acct["UtilityAccountNumber"])
    cats, quiet = param(p, "notificationpreference", []), param(p, "quiethour", None)
    cats = json.loads(cats) if isinstance(cats, str) else cats
    for cat in cats:
        chans = prefs["categories"].setdefault(cat["notificationtype"], {})
        for level in cat.get("prefrences", []):
            for ch, key in (("Email", "email"), ("Text", "sms")):
                if key in level:
                    chans[ch] = {"to": level[key], "status": int(level.get(key + "status", 0))}
    if quiet:
        quiet = json.loads(quiet) if isinstance(quiet, str) else quiet
        prefs.update(HoursFrom=quiet.get("from", ""), HoursTo=quiet.get("to", ""), TimeZone=quiet.get("timezone", ""))
    prefs["IsQuietHours"] = truthy(param(p, "IsQuietHours", prefs["IsQuietHours"]))
    return {"StatusCode": 200, "Content": {"Message": msg("preferences_saved")}}


def high_usage_alert(p, who):
    """The account's high-usage thresholds (GetSetHighUsageAlert): Mode 1 keeps the rows of the
    HighUsageSetting XML as sent, any other mode reads them back as the "Table" rows."""
    acct = own_account_no(who, p)
    if not acct:
        return fail(msg("unknown_account"))
    kept = who["user"].setdefault("HighUsage", {})
    if str(param(p, "Mode")) == "1":
        rows = re.findall(r"<MeterDetail>(.*?)</MeterDetail>", param(p, "HighUsageSetting"), re.S)
        kept[acct["AccountNumber"]] = [dict(re.findall(r"<(\w+)>([^<]*)</\1>", r)) for r in rows]
        return ok(message=msg("high_usage_saved"))
    return ok({"Table": kept.get(acct["AccountNumber"], [])})


def invite_user_data(p, who):
    """The guests the user has invited to her accounts (GetInviteUserData)."""
    return ok(DATA["guest_invites"].get(str(who["user"]["UserID"]), []))


def invite_user_accounts(p, who):
    """The user's accounts that a guest may be invited to (GetInviteUserAccountNumber)."""
    return ok([{"UtilityAccountNumber": a, "BPNumber": account(a)["BpNumber"], "CustomerTypeDesc": account(a)["CustomerTypeDesc"]}
               for a in who["user"]["Accounts"]])


def guest_roles(p, who):
    """The roles a guest may be given (GetUserRole)."""
    return ok(DATA["guest_roles"])


def own_invite(who, request_id):
    return next((g for g in DATA["guest_invites"].get(str(who["user"]["UserID"]), [])
                 if g["RequestID"] == str(request_id).strip()), None)


def invite_mail(guest, who):
    notify(guest["GuestEmailAddress"], "Invitation to a utility account",
           f"{who['user']['FirstName']} {who['user']['LastName']} invites you as {guest['RoleName']} to account {guest['UtilityAccountNumber']}.")


def add_update_guest(p, who):
    """Invites a guest to one of the user's accounts (RequestId 0) or changes an invitation's role and expiry."""
    role = next((r for r in DATA["guest_roles"] if str(r["RoleID"]) == str(param(p, "RoleID")).strip()), None)
    if role is None:
        return fail(msg("unknown_role"))
    expiry = str(param(p, "AccessExpiryDate")).strip()
    if str(param(p, "RequestId", "0")).strip() not in ("", "0"):
        guest = own_invite(who, param(p, "RequestId"))
        if guest is None:
            return fail(msg("unknown_invite"))
        guest.update(RoleId=role["RoleID"], RoleName=role["RoleName"], AccessExpiryDate=expiry or guest["AccessExpiryDate"])
        return ok(message=msg("invite_updated"))
    email, number = str(param(p, "GuestEmailID")).strip(), str(param(p, "UtilityAccountNumber")).strip()
    if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[A-Za-z]{2,}", email):
        return fail(msg("invalid_email"))
    if not own_account(who, number):
        return fail(msg("unknown_account"))
    guests = DATA["guest_invites"].setdefault(str(who["user"]["UserID"]), [])
    if any(g["GuestEmailAddress"].lower() == email.lower() and g["UtilityAccountNumber"] == number for g in guests):
        return fail(msg("already_invited"))
    number_id = max([int(g["RequestID"]) for gs in DATA["guest_invites"].values() for g in gs] + [9000]) + 1
    guest = {"RequestID": str(number_id), "GuestName": str(param(p, "GuestName")).strip(), "GuestEmailAddress": email,
             "GuestPhoneNumber": str(param(p, "InvitePhoneNumber")).strip(), "RoleId": role["RoleID"], "RoleName": role["RoleName"],
             "Status": "Pending", "RequestStatus": 0, "RequestDate": time.strftime("%m/%d/%Y"),
             "ExpirationDate": expiry, "AccessExpiryDate": expiry, "UtilityAccountNumber": number}
    guests.append(guest)
    invite_mail(guest, who)
    return ok(message=msg("invite_sent"))


def resend_guest(p, who):
    """Sends a pending invitation's e-mail again (ResendGuestUserEmail)."""
    guest = own_invite(who, param(p, "RequestID"))
    if guest is None:
        return fail(msg("unknown_invite"))
    invite_mail(guest, who)
    return ok(message=msg("invite_sent"))


def revoke_guest(p, who):
    """Takes a guest's access away (RevokeGuestUserAccess): the invitation leaves the list."""
    guest = own_invite(who, param(p, "RequestID"))
    if guest is None:
        return fail(msg("unknown_invite"))
    DATA["guest_invites"][str(who["user"]["UserID"])].remove(guest)
    notify(guest["GuestEmailAddress"], "Access removed", f"Your access to account {guest['UtilityAccountNumber']} has been removed.")
    return ok(message=msg("invite_revoked"))


def about_home_template(p, who):
    """The smart-form template of the about-my-home/business module (ModuleID 3, 4 or 5)."""
    template = DATA["about_home_templates"].get(str(param(p, "ModuleID")).strip())
    return ok([{"TemplateTypeId": template}]) if template else fail(msg("unknown_module"))


def form_template(p, who):
    """The fields of a smart-form template (GetControlDetailsByTemplate), its Table1 rows."""
    rows = DATA["form_templates"].get(str(param(p, "TemplateTypeId")).strip())
    return ok({"Table1": rows}) if rows else fail(msg("unknown_template"))


def save_template_response(p, who):
    """Keeps the answers of an about-my-home form; a required question left empty is refused."""
    template = str(param(p, "TemplateTypeId")).strip()
    rows = DATA["form_templates"].get(template)
    if not rows:
        return ok({"Table": [{"Status": "0", "Message": msg("unknown_template")}]})
    answers = form_answers(p, rows)
    if unanswered(rows, answers):
        return ok({"Table": [{"Status": "0", "Message": msg("answer_missing")}]})
    ANSWERS[(who["user"]["UserID"], template)] = answers
    return ok({"Table": [{"Status": "1", "Message": DATA["labels"]["ML_Form_saved"]["EN"]}]})


def form_answers(p, rows):
    """The answers of a smart form (Responses: field id -> value), as a map or as its text, whose
    entries part only where ", " comes before one of the form's field ids and "=" (an answer keeps its commas)."""
    answers = param(p, "Responses", {})
    if isinstance(answers, str):
        try:
            answers = json.loads(answers)
        except ValueError:
            ids = "|".join(re.escape(str(r["ControlId"])) for r in rows)
            answers = dict(kv.split("=", 1) for kv in re.split(f", (?=(?:{ids})=)", answers.strip("{}")) if "=" in kv)
    return answers


def unanswered(rows, answers):
    return any(r["IsMandatory"] and not str(answers.get(str(r["ControlId"]), "")).strip() for r in rows)


def topic(kind, topic_id):
    return next((t for t in DATA[kind] if str(t["TopicId"]) == str(topic_id).strip()), None)


def contact_topics(p, who):
    """The connect-me topics (GetAllTopics), only those of the TopicType asked for when one (not 0) is given."""
    kind = str(param(p, "TopicType")).strip()
    return ok([t for t in DATA["contact_topics"] if kind in ("", "0") or str(t["TopicType"]) == kind])


def service_topics(p, who):
    """The service-request topics (ServiceTopics), each with the template of its form."""
    return ok(DATA["service_topics"])


def submit_form(p, who, kind, type_id):
    """Submits a service or connect-me form: a required answer left empty is refused; else the
    request is kept for the user under a new number, which the answer gives (as Name)."""
    template = str(param(p, "TemplateTypeId")).strip()
    rows, chosen = DATA["form_templates"].get(template), topic(kind, param(p, "TopicId"))
    if not rows or not chosen:
        return fail(msg("unknown_template"))
    answers = form_answers(p, rows)
    if unanswered(rows, answers):
        return fail(msg("answer_missing"))
    number = str(5001 + sum(len(v) for v in SUBMITTED.values()))
    SUBMITTED.setdefault(who["user"]["UserID"], []).append({
        "SavedID": int(number), "Type": chosen["TopicName"], "RequestTypeId": type_id, "TemplateTypeID": int(template),
        "SavedDate": time.strftime("%m/%d/%Y"), "TrasactionID": number, "EncSavedID": number,
        "ReasonName": chosen["TopicName"], "Status": "Open", "StatusMultilingualText": "Open", "Remark": "",
        "Answers": answers, "AttachmentPath": str(param(p, "AttachmentPath")).strip(), "Registered": time.strftime("%Y-%m-%dT%H:%M:%S")})
    return ok({"Table": [{"Status": 1, "Message": msg("request_submitted"), "Name": number, "Phone": msg("request_submitted")}]})


def save_form(p, who, kind, type_id):
    """Keeps a service or connect-me form as a draft (answers may be missing) under a new save id;
    before sign-in the draft is nobody's, and the answer gives its save id to look it up by."""
    template = str(param(p, "TemplateTypeId")).strip()
    chosen = topic(kind, param(p, "TopicId"))
    if template not in DATA["form_templates"] or not chosen:
        return fail(msg("unknown_template"))
    saved = str(7001 + sum(len(v) for v in DRAFTS.values()))
    DRAFTS.setdefault(who["user"]["UserID"] if who else None, []).append({
        "RequestTypeId": type_id, "SavedID": int(saved), "Type": chosen["TopicName"], "TemplateTypeID": int(template),
        "SavedDate": time.strftime("%m/%d/%Y"), "TrasactionID": saved, "EncSavedID": saved,
        "ReasonName": chosen["TopicName"], "Answers": form_answers(p, DATA["form_templates"][template])})
    # A connect-me draft answers its save id (Table EncSaveID); a service draft, a plain message.
    saved_msg = msg("form_saved") if who else msg("form_saved_guest").format(saved)
    return ok({"Table": [{"Status": 1, "EncSaveID": saved, "Message": saved_msg}]} if type_id == 2 else saved_msg)


def request_type(p):
    return str(param(p, "requestTypeId")).strip()


def saved_forms(p, who):
    """The user's saved (draft) forms of the request type asked for (GetSavedForms)."""
    kind = request_type(p)
    return ok([d for d in DRAFTS.get(who["user"]["UserID"], []) if kind in ("", "0") or str(d["RequestTypeId"]) == kind])


def delete_saved_form(p, who):
    """Removes one of the user's saved forms (DeleteSavedForms, by SaveID)."""
    drafts, saved = DRAFTS.get(who["user"]["UserID"], []), str(param(p, "SaveID")).strip()
    kept = [d for d in drafts if str(d["SavedID"]) != saved]
    if len(kept) == len(drafts):
        return fail(msg("unknown_saved_form"))
    DRAFTS[who["user"]["UserID"]] = kept
    return ok(None, msg("saved_form_deleted"))


def saved_answers(p, who):
    """The answers of one of the user's saved forms (GetTemplateResponse, by TransactionId): Table1 rows."""
    saved = str(param(p, "TransactionId")).strip()
    draft = next((d for d in DRAFTS.get(who["user"]["UserID"], []) if d["TrasactionID"] == saved), None)
    if not draft:
        return fail(msg("unknown_saved_form"))
    return ok({"Table": [{"PromotionId": 0}], "Table1": [{"ControlId": k, "Response": v} for k, v in draft["Answers"].items()]})


def saved_form_by_id(p, who):
    """Finds a saved form by the save id its owner was given (GetSavedTemplateResponse, EncSaveID; before sign-in too)."""
    saved, kind = str(param(p, "EncSaveID")).strip(), str(param(p, "RequestTypeId")).strip()
    draft = next((d for v in DRAFTS.values() for d in v if d["EncSavedID"] == saved and str(d["RequestTypeId"]) == kind), None)
    if not draft:
        return fail(msg("unknown_saved_form"))
    return ok({"Table1": [{"SaveID": draft["SavedID"], "TemplateTypeId": draft["TemplateTypeID"]}]})


def submitted_forms(p, who):
    """The requests the user submitted, of the request type asked for (GetSubmittedForms): Data.Data."""
    kind = request_type(p)
    return ok({"Data": [r for r in SUBMITTED.get(who["user"]["UserID"], []) if kind in ("", "0") or str(r["RequestTypeId"]) == kind]})


def remark_details(p, who):
    """The detail of one of the user's submitted requests (GetRemarkDetails, by ComplaintNumber)."""
    number = str(param(p, "ComplaintNumber")).strip()
    r = next((r for r in SUBMITTED.get(who["user"]["UserID"], []) if r["TrasactionID"] == number), None)
    if not r:
        return fail(msg("unknown_request"))
    return ok([{"complaintID": number, "complaintCategory": r["ReasonName"], "complaintSubcategory": "",
                "complaintRegisteredDate": r["Registered"], "complaintStatus": r["Status"],
                "complaintDescription": "; ".join(str(v) for v in r["Answers"].values() if str(v).strip()), "Remark": r["Remark"]}])


# ---- app settings ----

SETTING_KEYS = ("PaymentConfig", "Paperless", "TimeZoneId", "IsShowGallon", "IsShowHCF", "GraphMode")


def account_settings(p, who):
    """The user's settings (default payment and bill options) and the languages to choose from."""
    user = who["user"]
    if str(param(p, "AccountNumber")).strip() not in [a["AccountNumber"] for a in map(account, user["Accounts"]) if a]:
        return fail(msg("unknown_account"))
    return ok({"objAccountSettingData": [DATA["account_settings"].get(str(user["UserID"]), {})],
               "ObjGetAllLanguageList": DATA["languages"]})


def save_address_profile(p, who):
    """Keeps the settings that the settings screen sends; the next GetMyAccountSetting returns them."""
    user = who["user"]
    if str(param(p, "AccountNumber")).strip() not in [a["AccountNumber"] for a in map(account, user["Accounts"]) if a]:
        return fail(msg("unknown_account"))
    settings = DATA["account_settings"].setdefault(str(user["UserID"]), {})
    settings.update({k: param(p, k) for k in SETTING_KEYS if k in p})
    return ok(message=msg("settings_saved"))



def my_account_setting(p, who):
    """GetMyAccountSetting: one account's settings for the account screens (they name its UtilityAccountNumber),
    else the user's app settings (the settings screen names only the AccountNumber)."""
    return account_setting(p, who) if str(param(p, "UtilityAccountNumber")).strip() else account_settings(p, who)


def address_profile(p, who):
    """SetAddressProfile: an account's nickname and bill delivery, or the settings screen's options (as above)."""
    return set_address_profile(p, who) if str(param(p, "UtilityAccountNumber")).strip() else save_address_profile(p, who)


# ---- FAQ, contact and legal pages ----

def faq_modules(p, who):
    """The FAQ modules, each with the number of its questions (the app lists those that have some)."""
    return ok({"module_list": [dict(m, Faq_count=sum(q["ModuleId"] == m["moduleId"] for q in DATA["faqs"]))
                               for m in DATA["faq_modules"]]})


def faq_page(p, who):
    """The FAQ web page of one module (renderFAQs.aspx?moduleId=), its questions and answers."""
    module = str(param(p, "moduleId")).strip()
    rows = "".join(f'<h3>{q["FAQ"]}</h3><p>{q["Answer"]}</p>' for q in DATA["faqs"] if str(q["ModuleId"]) == module)
    return f"<html><body>{rows or DATA['messages']['no_faq']}</body></html>"
def pay_online(p, who):
    """The utility's online payment page (the configuration's ExternalPaymentLink), which the app opens in its
    browser: a form for the account number and amount; sent, it pays that account's bill and answers the receipt
    page, whose script hands the receipt to the app (its TPApp.downloadReceipt bridge). A wrong account or amount
    shows the form again with the message, and nothing is paid."""
    def form(note):
        return (f"<html><body><h1>Pay your bill</h1><p>{note}</p><form method='post'>"
                "<input name='UtilityAccountNumber'/><input name='Amount'/><button>Pay</button></form></body></html>")
    number = str(param(p, "UtilityAccountNumber")).strip()
    if not number and not param(p, "Amount"):
        return form("")
    bill = DATA["bills"].get(number) if account(number) else None
    try:
        amount = round(float(param(p, "Amount")), 2)
    except ValueError:
        amount = 0
    if not bill:
        return form(msg("unknown_account"))
    if not 0 < amount <= bill["TotalAmountDue"]:
        return form(msg("bad_payment_amount"))
    bill["TotalAmountDue"] = round(bill["TotalAmountDue"] - amount, 2)
    receipts = DATA.setdefault("online_payments", [])
    receipt = {"ReceiptNo": f"R{len(receipts) + 1:04d}", "UtilityAccountNumber": number, "Amount": f"{amount:.2f}",
               "TotalAmountDue": f'{bill["TotalAmountDue"]:.2f}'}
    receipts.append(receipt)
    return (f"<html><body><h1>Payment received</h1><p>Receipt {receipt['ReceiptNo']}: {receipt['Amount']}</p>"
            f"<script>TPApp.downloadReceipt('{json.dumps(receipt)}');</script></body></html>")


def one_time_payment_verification(p, who):
    """Pay before sign-in: the account's customer when the phone given is the account's own, else a refusal."""
    acct = account(param(p, "UtilityAccountNumber"))
    phone = "".join(c for c in str(param(p, "MobilePhone")) if c.isdigit())
    if not acct or not phone or phone != acct["MobilePhone"]:
        return {"status_code": 400, "error": {"message": msg("phone_mismatch" if acct else "unknown_account")}}
    holder = next((u for u in DATA["users"] if acct["UtilityAccountNumber"] in u["Accounts"]), {})
    bill = DATA["bills"].get(acct["UtilityAccountNumber"], {})
    row = {k: acct[k] for k in ("AccountNumber", "UtilityAccountNumber", "Address", "CityName", "StateName",
                                 "ZipCode", "EmailID", "MobilePhone", "CustomerType", "DefaultPaymentType")}
    row.update({"ConsumerName": f'{holder.get("FirstName", "")} {holder.get("LastName", "")}'.strip(),
                "FirstName": holder.get("FirstName", ""), "LastName": holder.get("LastName", ""),
                "TotalAmountDue": f'{bill["TotalAmountDue"]:.2f}' if bill else "0.00", "DueDate": bill.get("DueDate", ""),
                "Flag": "0" if acct["DefaultPaymentType"] == "0" else "1",
                "BalanceType": f'{bill["TotalAmountDue"]:.2f}' if bill else "0.00",
                "MeterStatus": DATA["meter_status"].get(acct["UtilityAccountNumber"], "")})
    return {"status_code": 200, "result": {"objOneTimePaymentVerificationResponse": [row]}}
def outage_file(kind):
    """A current or planned outage file: its rows, their totals and each outage's polygon points."""
    def handler(p, who):
        rows = [{k: v for k, v in o.items() if k != "Kind"} for o in DATA["outages"] if o["Kind"] == kind]
        points = [{"Outageid": o["Outageid"], "ZipCode": o["ZipCode"], "Circuit": o["Circuit"], "OrderBy": i,
                   "Latitude": o["OutageLatitude"] + d[0], "Longitude": o["OutageLongitude"] + d[1]}
                  for o in rows for i, d in enumerate([(0.002, 0), (0, 0.002), (-0.002, 0), (0, -0.002)])]
        served = sum(DATA["outage_customers_served"].values())
        return {"Data": rows, "Summary": [{"TotalOutage": len(rows), "AccountNumberIsNumeric": 1,
                                           "TotalCusomerServed": served}], "Table": points}
    return handler


def outage_summary(by):
    """The current outages summed by state, each with its counties (CityName) or zip codes."""
    def handler(p, who):
        served = DATA["outage_customers_served"]
        states = {}
        for o in DATA["outages"]:
            if o["Kind"] == "current":
                zone = states.setdefault(o["StateName"], {}).setdefault(o["CityName"] if by == "county" else o["ZipCode"], [])
                zone.append(o)

        def row(n, items, **names):
            zips = {o["ZipCode"] for o in items}
            affected = sum(o["CustomerAffected"] for o in items)
            return dict({"OutageSummaryId": n, "StateName": items[0]["StateName"], "AccountAffected": affected,
                         "TotalCustomerAffected": affected, "TotalCustomer": sum(served.get(z, 0) for z in zips),
                         "TotalCusomerServed": sum(served.get(z, 0) for z in zips), "IsActive": "1",
                         "UpdateDate": max(o["Outagedate"] for o in items), "Latitude": items[0]["OutageLatitude"],
                         "Longitude": items[0]["OutageLongitude"]}, **names)
        result = []
        for n, (state, zones) in enumerate(sorted(states.items()), 1):
            children = [row(m, items, CityName=items[0]["CityName"], ZipCode=items[0]["ZipCode"] if by == "zip" else "")
                        for m, (key, items) in enumerate(sorted(zones.items()), 1)]
            result.append(row(n, [o for items in zones.values() for o in items], Summaries=children))
        return result
    return handler


EVENTS = []  # user-behaviour events the app posted (UserBehaviourAPI), as sent


def behaviour_event(p, who):
    """The analytics service: keeps the app's user-behaviour event."""
    EVENTS.append(dict(p))
    return {"Status": 1, "Message": "Event saved"}
def day(text):
    """A date as the usage calls send it ("December 16, 2026", "2026-12-16", with or without a time)."""
    for fmt in ("%B %d, %Y", "%Y-%m-%d", "%Y-%m-%d %H:%M:%S", "%m/%d/%Y", "%Y-%m-%dT%H:%M:%S"):
        try:
            return datetime.datetime.strptime(str(text).strip(), fmt).date()
        except ValueError:
            pass
    return None


def meters(utility_no, kind=""):
    return [m for m in DATA["usage"]["meters"] if m["UtilityAccountNumber"] == utility_no
            and (not kind or m["MeterType"].lower() == kind.lower())]


def readings(utility_no, meter, start, end):
    """(day, kWh) of the account's meters (or the one named) from start to end, days summed over meters;
    each meter's readings are daily, newest last, the last one yesterday's."""
    everyone = not meter or str(meter).lower() == "all"
    names = [m["MeterNumber"] for m in meters(utility_no, "E") if everyone or m["MeterNumber"] == meter]
    days = {}
    for name, values in DATA["usage"]["readings"].items():
        if name not in names:
            continue
        first = datetime.date.today() - datetime.timedelta(days=len(values))
        for i, v in enumerate(values):
            d = first + datetime.timedelta(days=i)
            if start <= d <= end:
                days[d] = round(days.get(d, 0) + v, 2)
    return sorted(days.items())


def usage_rows(utility_no, meter, start, end, periodicity):
    """Usage per month (MO, B) or per day (DA) of the readings; no intervals finer than a day are kept."""
    groups = {}
    if periodicity.upper() in ("MO", "B", "DA"):
        for d, v in readings(utility_no, meter, start, end):
            key = d.replace(day=1) if periodicity.upper() != "DA" else d
            groups[key] = groups.get(key, 0) + v
    rate = DATA["usage"]["rate"]
    return [{"UsageDate": k.strftime("%Y-%m-%dT00:00:00"), "Usage": round(v, 2), "Cost": round(v * rate, 2),
             "Label": k.strftime("%b %Y" if periodicity.upper() != "DA" else "%b %d")} for k, v in sorted(groups.items())]


def statistics(values):
    values = sorted(values)
    if not values:
        return {}
    n = len(values)
    return {"Min": values[0], "Max": values[-1], "Sum": round(sum(values), 2), "Count": n,
            "Mean": round(sum(values) / n, 2), "Median": values[n // 2] if n % 2 else round((values[n // 2 - 1] + values[n // 2]) / 2, 2)}


def status_code(result):
    return {"StatusCode": 200, "Result": result}


def multi_meter(p, who):
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    rows = [{k: v for k, v in m.items() if k != "UtilityAccountNumber"} for m in meters(acct["UtilityAccountNumber"], param(p, "MeterType"))]
    return ok({"IsAllDataExists": bool(rows), "MeterDetails": rows})


def non_ami_meter(p, who):
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    return ok(str(any(not m["IsAMI"] for m in meters(acct["UtilityAccountNumber"]))).lower()) if acct else fail(msg("unknown_account"))


def electric(p, who):
    """GET UsageAPI/api/V1/Electric: the account's (or one meter's) usage from From to To by Periodicity."""
    acct, start, end = own_account(who, param(p, "AccountNumber")), day(param(p, "From")), day(param(p, "To"))
    if not acct or not start or not end:
        return {"StatusCode": 400, "error": {"Message": msg("unknown_account") if not acct else msg("bad_dates")}}
    return status_code({"electricUsages": usage_rows(acct["UtilityAccountNumber"], param(p, "MeterNumber"), start, end,
                                                     param(p, "Periodicity", "MO"))})


def demand(p, who):
    """UsageAPI/api/V1/Demand: each month's peak demand (kW, the busiest day's kWh over 24 hours) from From to
    the end of To's month, with its charge at the demand rate (usage "demand_rate") as the cost."""
    acct, start, end = own_account(who, param(p, "AccountNumber")), day(param(p, "From")), day(param(p, "To"))
    if not acct or not start or not end:
        return {"StatusCode": 400, "error": {"Message": msg("unknown_account") if not acct else msg("bad_dates")}}
    end = (end.replace(day=1) + datetime.timedelta(days=32)).replace(day=1) - datetime.timedelta(days=1)  # whole months
    peaks = {}
    for d, v in readings(acct["UtilityAccountNumber"], param(p, "MeterNumber"), start, end):
        peaks[d.replace(day=1)] = max(peaks.get(d.replace(day=1), 0), v / 24)
    rows = [{"UsageDate": k.strftime("%Y-%m-%dT00:00:00"), "Usage": round(v, 2), "Cost": round(v * DATA["usage"]["demand_rate"], 2),
             "Label": k.strftime("%b %Y")} for k, v in sorted(peaks.items())]
    return status_code({"electricUsages": rows})


def sanction_load(p, who):
    """GetSanctionLoad: the load (kW) sanctioned for the account (usage "sanction_load"), which the monthly
    chart draws against the peak demand."""
    acct = own_account(who, param(p, "UtilityAccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    return ok(str(DATA["usage"]["sanction_load"].get(acct["UtilityAccountNumber"], 0)))


def projected_electric(p, who):
    """The daily figures of the range (low, high, mean, median, total, days) that the projection rests on."""
    acct, start, end = own_account(who, param(p, "AccountNumber")), day(param(p, "StartDate")), day(param(p, "EndDate"))
    if not acct or not start or not end:
        return {"StatusCode": 400, "error": {"Message": msg("unknown_account") if not acct else msg("bad_dates")}}
    key = "projectedElectric" if acct["CustomerType"] == "1" else "projectedElectricCommerical"
    return status_code({key: statistics([v for _, v in readings(acct["UtilityAccountNumber"], "", start, end)])})


def weather_data(p, who):
    """GetWeatherData: each day's high (Fahrenheit) and icon from From to To, of the stand-in's daily weather
    (usage "weather" days: [high, icon number], newest last, the last one yesterday's)."""
    acct, start, end = own_account(who, param(p, "AccountNumber")), day(param(p, "From")), day(param(p, "To"))
    if not acct or not start or not end:
        return 400, {"Message": msg("unknown_account") if not acct else msg("bad_dates")}
    weather = DATA["usage"]["weather"]
    first = datetime.date.today() - datetime.timedelta(days=len(weather["days"]))
    return [{"Weatherdate": (first + datetime.timedelta(days=i)).strftime("%m/%d/%Y"), "High_fahrenheit": str(high),
             "Icon_url": weather["icon"] % icon} for i, (high, icon) in enumerate(weather["days"])
            if start <= first + datetime.timedelta(days=i) <= end]


def green_button_mail(p, who):
    """E-mails the user the Green Button data of the account's meters (or the one named) for the range;
    a range the wrong way round, or one without readings, is refused (HTTP 400, OAuth-style error)."""
    acct, start, end = own_account(who, param(p, "UtilityAccountNumber")), day(param(p, "FromDate")), day(param(p, "ToDate"))
    if not acct or not start or not end or start > end:
        return 400, {"error": "invalid_request", "error_description": msg("unknown_account") if not acct else msg("bad_dates")}
    rows = readings(acct["UtilityAccountNumber"], param(p, "MeterNumber"), start, end)
    if not rows:
        return 400, {"error": "no_data", "error_description": msg("no_usage")}
    user = who["user"]
    notify(user["EmailID"], "Green Button data", f'{len(rows)} daily readings of account {acct["UtilityAccountNumber"]} '
           f'from {start} to {end}, {round(sum(v for _, v in rows), 2)} kWh in all')
    return ok(len(rows))


def green_button_range(p, who, needs_rows=True):
    """The account (accountNumber), meter (meterNumber, empty for all) and days (startDate, endDate as
    "yyyy-MM-ddTHH:mm:ss.SSSZ") of a Green Button API call, or a refusal (HTTP 400, OAuth-style error)."""
    acct, start, end = own_account(who, param(p, "accountNumber")), day(param(p, "startDate")[:10]), day(param(p, "endDate")[:10])
    if not acct or not start or not end or start > end:
        return 400, {"error": "invalid_request", "error_description": msg("unknown_account") if not acct else msg("bad_dates")}
    rows = readings(acct["UtilityAccountNumber"], param(p, "meterNumber"), start, end)
    if needs_rows and not rows:
        return 400, {"error": "no_data", "error_description": msg("no_usage")}
    return acct, rows, start, end


def green_button_count(p, who):
    """CheckGreenButtonDataCount: whether the stand-in holds a reading for every day of the range."""
    found = green_button_range(p, who, False)
    if len(found) == 2:
        return found
    _, rows, start, end = found
    return {"IsAllDataExists": len(rows) == (end - start).days + 1, "Count": len(rows)}


def green_button_file(p, who):
    """GreenButton: the range's daily readings as a Green Button (ESPI) XML file, as an attachment."""
    found = green_button_range(p, who)
    if len(found) == 2:
        return found
    acct, rows, start, end = found
    entries = "".join(f'<IntervalReading><timePeriod><start>{int(datetime.datetime(d.year, d.month, d.day).timestamp())}</start>'
                      f'<duration>86400</duration></timePeriod><value>{round(v * 1000)}</value></IntervalReading>' for d, v in rows)
    xml = (f'<?xml version="1.0" encoding="UTF-8"?><feed xmlns="http://www.w3.org/2005/Atom" xmlns:espi="http://naesb.org/espi">'
           f'<title>{acct["UtilityAccountNumber"]} {param(p, "serviceType")} {start} to {end} ({param(p, "uom")})</title>'
           f'<entry><content><IntervalBlock xmlns="http://naesb.org/espi">{entries}</IntervalBlock></content></entry></feed>')
    return 200, xml.encode("utf-8"), f'GreenButton_{acct["UtilityAccountNumber"]}_{start}_{end}.xml'


def green_button_send_mail(p, who):
    """GreenButtonSendMail: e-mails the range's Green Button data to the user (or the e-mail sent)."""
    found = green_button_range(p, who)
    if len(found) == 2:
        return found
    acct, rows, start, end = found
    notify(param(p, "email") or who["user"]["EmailID"], "Green Button data", f'{len(rows)} daily readings of account '
           f'{acct["UtilityAccountNumber"]} from {start} to {end}, {round(sum(v for _, v in rows), 2)} kWh in all, as Green Button XML')
    return {"Count": len(rows)}


def compare_me(p, who):
    """GetCompareMe(New): the colours the compare chart draws the account's periods in (usage "compare")."""
    acct = next((a for a in DATA["accounts"] if a["AccountNumber"] == str(param(p, "AccountNumber")).strip()
                 and a["UtilityAccountNumber"] in who["user"]["Accounts"]), None)
    return ok(DATA["usage"]["compare"]) if acct else fail(msg("unknown_account"))


def compare_electric(p, who):
    """UsageAPI CompareElectric: the account's usage and cost in the last CompareLimit months (this one
    so far) against the same months of the year before (the chart's "Previous year"), summed from the daily readings."""
    acct = own_account(who, param(p, "AccountNumber"))
    if not acct:
        return {"StatusCode": 400, "error": {"Message": msg("unknown_account")}}
    n, first = DATA["utility"]["CompareLimit"], datetime.date.today().replace(day=1)
    months = []
    for _ in range(n):
        months.insert(0, first)
        first = (first - datetime.timedelta(days=1)).replace(day=1)
    return status_code({"compareElectricMe": {"CurrentUsage": [compare_month(acct, m) for m in months],
                                              "PreviousUsage": [compare_month(acct, m.replace(year=m.year - 1)) for m in months]}})


def compare_month(acct, start):
    """A month's usage (kWh, up to yesterday) and cost of one account, as the compare calls give it."""
    end = (start + datetime.timedelta(days=32)).replace(day=1) - datetime.timedelta(days=1)
    used = round(sum(v for _, v in readings(acct["UtilityAccountNumber"], "", start, end)), 2)
    return {"DayMonth": start.strftime("%m"), "Year": start.strftime("%Y"), "Usage": used,
            "Cost": round(used * DATA["usage"]["rate"], 2)}


def compare_electric_neighbour(p, who):
    """UsageAPI CompareElectricNeighbour: the average month, over the last CompareLimit months, of the homes
    of the segment (SegmentId, the customer type) with readings: in the zip code (Type 1) or utility-wide (2)."""
    zip_code, kind, segment = str(param(p, "PostalCode")).strip(), str(param(p, "Type")), str(param(p, "SegmentId"))
    if kind not in ("1", "2") or (kind == "1" and not zip_code):
        return {"StatusCode": 400, "error": {"Message": msg("bad_compare")}}
    homes = [a for a in DATA["accounts"] if a["CustomerType"] == segment and meters(a["UtilityAccountNumber"], "E")
             and (kind == "2" or a["ZipCode"] == zip_code)]
    n, first, months = DATA["utility"]["CompareLimit"], datetime.date.today().replace(day=1), []
    for _ in range(n):
        months.insert(0, first)
        first = (first - datetime.timedelta(days=1)).replace(day=1)
    average = []
    for m in months:
        rows = [compare_month(a, m) for a in homes]
        average.append({"DayMonth": m.strftime("%m"), "Year": m.strftime("%Y"),
                        "Usage": round(sum(r["Usage"] for r in rows) / max(len(rows), 1), 2),
                        "Cost": round(sum(r["Cost"] for r in rows) / max(len(rows), 1), 2)})
    return status_code({"compareElectricNeighbour": {"AverageUsage": average, "Homes": len(homes)}})


def opt_in_campaigns(p, who):
    """DR GetOptInCampaign: the demand-response campaigns the account took part in (dr_usage)."""
    acct = own_account(who, param(p, "AccountNumber"))
    if not acct:
        return fail(msg("unknown_account"))
    return ok([{"Title": c["Title"], "Description": c["Description"]} for c in DATA["dr_usage"].get(acct["UtilityAccountNumber"], [])])


def demand_response_usage(p, who):
    """DR GetDemandResponse: the account's usage on the campaign's event day (DaysAgo) against the usage
    expected, the mean of the ten days before it, from the daily readings."""
    acct = own_account(who, param(p, "AccountNumber"))
    camp = next((c for c in DATA["dr_usage"].get(acct["UtilityAccountNumber"], []) if c["Title"] == param(p, "Campaign")), None) if acct else None
    if not camp:
        return fail(msg("unknown_account") if not acct else msg("unknown_campaign"))
    event = datetime.date.today() - datetime.timedelta(days=camp["DaysAgo"])
    used = round(sum(v for _, v in readings(acct["UtilityAccountNumber"], "", event, event)), 2)
    before = [v for _, v in readings(acct["UtilityAccountNumber"], "", event - datetime.timedelta(days=10), event - datetime.timedelta(days=1))]
    expected = round(sum(before) / len(before), 2) if before else 0
    return ok({"Name": f"{event:%d %b %Y}: {used:.2f} kWh used against {expected:.2f} kWh expected", "Address": camp["Description"],
               "Latitude": used, "Longitude": expected, "Type": 1})


def daily_kpi(p, who):
    acct, start, end = own_account(who, param(p, "AccountNumber")), day(param(p, "from")), day(param(p, "to"))
    if not acct or not start or not end:
        return fail(msg("unknown_account") if not acct else msg("bad_dates"))
    days = [v for _, v in readings(acct["UtilityAccountNumber"], param(p, "MeterNumber"), start, end)]
    # The usage card reads the range's total under Kurtosis and its highest day under Mode.
    return ok({"Data": dict(statistics(days), Kurtosis=round(sum(days), 2), Mode=max(days, default=0))})


# ---- demand response events ----

def own_account_no(who, p):
    """The session user's account whose AccountNumber (not the utility's number) the request names, else None."""
    number = str(param(p, "AccountNumber")).strip()
    return next((account(a) for a in who["user"]["Accounts"] if account(a)["AccountNumber"] == number), None)


def dr_grid(p, who):
    """The account's demand response events of one Mode (1 upcoming, 2 active, 3 previous), with the
    year's counts and the previous events' savings."""
    acct = own_account_no(who, p)
    if not acct:
        return fail(msg("unknown_account"))
    events = DATA["dr_events"].get(acct["UtilityAccountNumber"], [])
    rows = [e for e in events if e["MODE"] == str(param(p, "Mode")).strip()]
    past = [e for e in events if e["MODE"] == "3"]
    today = datetime.date.today()
    this_month = [e for e in past if e["EVENT_DATE"][:2] == f"{today.month:02d}" and e["EVENT_DATE"][-4:] == str(today.year)]
    total = lambda k, rows=past: str(round(sum(float(e.get(k) or 0) for e in rows), 2))
    return ok({"r1": rows,
               "r2": [{"CURRENT_YEAR_PASSED": str(len(past)), "TOTAL_OPT_IN": str(sum(e["IS_OPTED_INOUT"] == "Y" for e in past)),
                       "TOTAL_OPT_OUT": str(sum(e["IS_OPTED_INOUT"] != "Y" for e in past))}],
               "r3": [{k: total(k) for k in ("SAVED_UNITS", "SAVED_AMOUNT", "INCENTIVE_EARNED")}],
               "r4": [{k: total(k, this_month) for k in ("SAVED_UNITS", "SAVED_AMOUNT", "INCENTIVE_EARNED")}]},
              "" if rows else DATA["labels"]["ML_No_Event_On_DR"]["EN"])


def dr_opt(p, who):
    """Opts the account in to (HasOptedInEvent true) or out of one upcoming or active event; the next
    GetDRGridData shows its new state."""
    acct = own_account_no(who, p)
    if not acct:
        return fail(msg("unknown_account"))
    event = next((e for e in DATA["dr_events"].get(acct["UtilityAccountNumber"], [])
                  if e["EVENT_ID"] == str(param(p, "CampaignEventId")).strip() and e["MODE"] != "3"), None)
    if event is None:
        return fail(msg("unknown_dr_event"))
    opt_in = truthy(param(p, "HasOptedInEvent"))
    event["IS_OPTED_INOUT"], event["OPT_STATUS"] = ("Y", "Opt In") if opt_in else ("N", "Opt Out")
    return ok(event["OPT_STATUS"])


def my_applications(p, who):
    """The account's program applications (GetEnergyEfficiency with Mode 1, category 4), under EfficiencyData."""
    acct = own_account_no(who, p)
    if not acct:
        return fail(msg("unknown_account"))
    if str(param(p, "Mode")) != "1" or str(param(p, "CategoryId")) != "4":
        return fail(msg("unknown_module"))
    return ok({"EfficiencyData": DATA["program_applications"].get(acct["UtilityAccountNumber"], [])})


def efficiency_marks(acct):
    """The account's own marks on the ways to save: tips added to its goal, programs it enrolled in."""
    return DATA["efficiency_marks"].setdefault(acct["UtilityAccountNumber"], {"tips": [], "enrolled": []})


def efficiency(p, who):
    """GetEnergyEfficiency: Mode 1 with category 4 lists the account's applications; else the ways to save of one
    category (1 saving tips, 2 educational tips, 3 rebates, 4 programs) for the account type sent (7: every type),
    program_status "1" where the signed-in account added the tip or enrolled in the program."""
    if str(param(p, "Mode")) == "1":
        return my_applications(p, who) if who else fail(msg("unknown_account"))
    marks = {"tips": [], "enrolled": []}
    if who:
        acct = own_account_no(who, p)
        if not acct:
            return fail(msg("unknown_account"))
        marks = efficiency_marks(acct)
    kind, category = str(param(p, "AccountType")), str(param(p, "CategoryId"))
    return ok({"EfficiencyData": [dict(w, program_status="1" if w["PromotionId"] in marks["tips"] + marks["enrolled"] else "0")
                                  for w in DATA["efficiency_programs"]
                                  if w["CategoryId"] == category and kind in ("7", w["AccountType"])]})


def address_types(p, who):
    """GetAllAddressType: the account types a guest can filter the ways to save by."""
    return ok({"addresstype": DATA["efficiency_address_types"]})


def add_delete_tip(p, who):
    """AddDeleteSavingTips: adds a saving tip to the account's goal, or (IsDeleted true) takes it off."""
    acct = own_account_no(who, p)
    tip = next((w for w in DATA["efficiency_programs"] if str(w["PromotionId"]) == str(param(p, "PromotionId")).strip()
                and w["CategoryId"] == "1"), None)
    if not acct or tip is None:
        return fail(msg("unknown_account" if not acct else "unknown_tip"))
    tips = efficiency_marks(acct)["tips"]
    if truthy(param(p, "IsDeleted")):
        if tip["PromotionId"] not in tips:
            return fail(msg("unknown_tip"))
        tips.remove(tip["PromotionId"])
        tip["AddedCount"] -= 1
        return ok(message=msg("tip_removed"))
    if tip["PromotionId"] not in tips:
        tips.append(tip["PromotionId"])
        tip["AddedCount"] += 1
    return ok(message=msg("tip_added"))


def yearly_goal(p, who):
    """GetMyYearlyGoal: the account's saving goal for the year and the saving tips added to it, each with the
    saving it promises as its saved amount."""
    acct = own_account_no(who, p)
    if not acct:
        return fail(msg("unknown_account"))
    goal = DATA["yearly_goals"].get(acct["UtilityAccountNumber"], {"Goal": "", "StartDate": ""})
    tips = [dict(w, SavedAmount=w["SavingValue"]) for w in DATA["efficiency_programs"]
            if w["PromotionId"] in efficiency_marks(acct)["tips"]]
    return ok({"GoalData": goal, "EfficiencyData": tips})


def survey_questions(p, who):
    """GetAboutMyHomeSurveyQuestion: the home survey's questions, each with its options; the options that the
    account chose last are marked selected."""
    acct = own_account_no(who, p)
    if not acct:
        return fail(msg("unknown_account"))
    chosen = DATA["survey_answers"].get(acct["UtilityAccountNumber"], [])
    return ok({"Table": [dict(q, Options=[dict(o, IsSelected=o["OptionID"] in chosen) for o in q["Options"]])
                         for q in DATA["survey_questions"]]})


def account_options(p, who):
    """ManageAccountOption: Mode 2 reads the account's survey answers; Mode 1 keeps the options of OptionList
    (<Option><OptionID>..</OptionID></Option>) as its answers, refused where a mandatory question has none."""
    acct = own_account_no(who, p)
    if not acct:
        return fail(msg("unknown_account"))
    answers = DATA["survey_answers"].setdefault(acct["UtilityAccountNumber"], [])
    owner = {o["OptionID"]: q["QuestionID"] for q in DATA["survey_questions"] for o in q["Options"]}
    if str(param(p, "Mode")) == "1":
        picked = re.findall(r"<OptionID>\s*([^<]*?)\s*</OptionID>", str(param(p, "OptionList")))
        if any(o not in owner for o in picked) or any(q["IsMandatory"] and q["QuestionID"] not in {owner[o] for o in picked}
                                                      for q in DATA["survey_questions"]):
            return fail(msg("survey_incomplete"))
        answers[:] = picked
        return ok(message=msg("survey_saved"))
    return ok({"Table": [{"QuestionID": owner[o], "OptionID": o, "IsSelected": "1"} for o in answers]})


def efficiency_rank(p, who):
    """GetEfficiencyRank: each month the account's rank among its neighbours' homes by usage (1 uses least), and
    for the last month how many homes use less and more, and how far (in %) from the neighbours' average."""
    acct = own_account_no(who, p)
    area = acct and DATA["neighbour_usage"].get(acct["UtilityAccountNumber"])
    if not area:
        return fail(msg("unknown_account" if not acct else "no_rank"))
    ranks, mine, homes = [], area["Mine"], area["Homes"]
    for i, (year, month) in enumerate(area["Months"]):
        rank = 1 + sum(1 for h in homes if h[i] < mine[i])
        ranks.append({"RankNo": str(rank), "Difference": str(rank - int(ranks[-1]["RankNo"]) if ranks else 0),
                      "Month": str(month), "Year": str(year)})
    last = [h[-1] for h in homes]
    above, below = [u for u in last if u < mine[-1]], [u for u in last if u >= mine[-1]]
    average = lambda xs: sum(xs) / len(xs) if xs else mine[-1]
    percent = lambda x: f"{(x - mine[-1]) * 100 / mine[-1]:.1f}"
    year, month = area["Months"][-1]
    return ok({"listEnergyReportResultsetOne": ranks, "listEnergyReportResultsetTwo": [{
        "MonthYear": f"{month:02d}/{year}", "AreaDefined": area["AreaDefined"], "TotalHomes": str(len(homes) + 1),
        "AboveMeHomes": str(len(above)), "BelowMeHomes": str(len(below)), "AboveMe": percent(average(above)),
        "BelowMe": percent(average(below)), "MyDifference": percent(average(last))}]})
def home_report(p, who):
    """GetEnergyEfficiency1: the account's home report for a service (ServiceCode e power, w water): the saving
    tips of the category and account type sent, and each of the last four full quarters' share (%) of their usage."""
    acct = own_account_no(who, p)
    if not acct:
        return fail(msg("unknown_account"))
    number, quarters = acct["UtilityAccountNumber"], []
    today = datetime.date.today()
    end = datetime.date(today.year, 3 * ((today.month - 1) // 3) + 1, 1)
    while str(param(p, "ServiceCode")).lower() == "e" and len(quarters) < 4:
        start = datetime.date(end.year - (end.month == 1), (end.month - 4) % 12 + 1, 1)
        days = readings(number, "", start, end - datetime.timedelta(days=1))
        quarters.insert(0, {"AccountNumber": int(acct["AccountNumber"]), "Quarter": f"Q{(start.month + 2) // 3} {start.year}",
                            "Usage": sum(v for _, v in days), "Duration": (end - start).days})
        end = start
    total = sum(q["Usage"] for q in quarters) or 1
    tips = [dict(w, IsActive=True) for w in DATA["efficiency_programs"]
            if w["CategoryId"] == str(param(p, "CategoryId")) and w["AccountType"] == str(param(p, "AccountType"))]
    return ok({"Efficiency": [{"EfficiencyData": tips, "Quarterly": [
        dict({k: v for k, v in q.items() if k != "Usage"}, Percentage=round(q["Usage"] * 100 / total, 1)) for q in quarters]}]})


def home_result(p, who):
    """GetAboutMyHomeResult: what follows from the account's survey answers (Notes: each chosen option's advice), how
    efficient her home is among its neighbours last month (Summary: Id she, Name the average home, Email the efficient
    half, as the % of homes using more; Phone her rating out of 5), and each month's use, newest first (Id month, Name
    year, Email kWh, Phone gas) of her home (Months), of the efficient half (Efficient) and of the rest (Inefficient)."""
    acct = own_account_no(who, p)
    area = acct and DATA["neighbour_usage"].get(acct["UtilityAccountNumber"])
    answers = acct and DATA["survey_answers"].get(acct["UtilityAccountNumber"])
    if not area or not answers:
        return fail(msg("unknown_account" if not acct else "no_rank" if not area else "survey_none"))
    mine, homes, months = area["Mine"], area["Homes"], area["Months"]
    half = lambda i: sorted(h[i] for h in homes)[:(len(homes) + 1) // 2]
    rest = lambda i: sorted(h[i] for h in homes)[(len(homes) + 1) // 2:]
    row = lambda i, use: {"Id": str(months[i][1]), "Name": str(months[i][0]), "Email": f"{use:.0f}", "Phone": "0", "Address": "kWh"}
    order = range(len(months) - 1, -1, -1)
    share = lambda use: round(100 * sum(h[-1] > use for h in homes) / len(homes))
    last = [h[-1] for h in homes]
    return ok({"Notes": [{"Text": DATA["survey_advice"][o]} for o in answers],
               "Summary": [{"Id": str(share(mine[-1])), "Name": str(share(sum(last) / len(last))),
                            "Email": str(share(sum(half(-1)) / len(half(-1)))), "Phone": str(round(share(mine[-1]) / 20 * 2) / 2)}],
               "Months": [row(i, mine[i]) for i in order],
               "Efficient": [row(i, sum(half(i)) / len(half(i))) for i in order],
               "Inefficient": [row(i, sum(rest(i)) / len(rest(i))) for i in order], "Images": []})


def user_vehicles(who):
    return DATA["electric_vehicles"].setdefault(str(who["user"]["UserID"]), [])


def electric_vehicles(p, who):
    """GetElectricVehicle: the user's vehicles, each as its make and model from the vehicle master."""
    mine = user_vehicles(who)
    return ok([{"vehicleId": m["id"], "vehicleName": f'{m["name"]} {m["description"]}', "make": m["name"], "model": m["description"], "imageName": m["imageName"],
                "batteryPercent": m["batteryPercent"], "rangeText": m["rangeText"]} for m in DATA["ev_models"] if m["id"] in mine])


def vehicle_master(p, who):
    """GetElectricVehicleMaster: every make and model, those the user has marked selected."""
    mine = user_vehicles(who)
    return ok([{"id": m["id"], "name": m["name"], "description": m["description"], "isSelected": m["id"] in mine}
               for m in DATA["ev_models"]])


def add_update_vehicles(p, who):
    """AddUpdateElectricVehicle: the picked ids (comma separated) become the user's vehicles."""
    ids = [i.strip() for i in str(param(p, "ElectricVehicleId")).split(",") if i.strip()]
    if any(i not in {m["id"] for m in DATA["ev_models"]} for i in ids):
        return fail(msg("unknown_vehicle"))
    user_vehicles(who)[:] = ids
    return ok(message=msg("vehicles_saved"))


def assistance_masters(p, who):
    """GetAllMastersMob: the energy assistance pickers (monthly bill, household size, income range) for the user's account."""
    if not own_account_no(who, p):
        return fail(msg("unknown_account"))
    m = DATA["assistance_masters"]
    return ok(BillType=m["BillType"], HouseholdSize=m["HouseholdSize"], IncomeRange=m["IncomeRange"])


def assistance_eligibility(p, who):
    """ValidateEligibilityMob: eligible (Status 1) when the top of the income range is within the household size's limit."""
    if not own_account_no(who, p):
        return fail(msg("unknown_account"))
    m = DATA["assistance_masters"]
    limit = m["IncomeLimits"].get(str(param(p, "HouseholdSize")))
    top = m["IncomeTops"].get(str(param(p, "HHIncomeId")), "none")
    if limit is None or top == "none":
        return fail(msg("unknown_option"))
    eligible = top is not None and top <= limit
    return ok(objListLIHEAPMessage=[{"Status": "1" if eligible else "0", "Message": msg("assistance_eligible" if eligible else "assistance_not_eligible")}],
              RebateProgram=m["Programs"] if eligible else [])


def footprint_page(rows, p, lat, lon):
    """Rows with their distance (miles) from lat/lon, nearest first, as page pagenum (from 0) of pagesize."""
    def km(r):
        a = math.sin(math.radians(r["Latitude"] - lat) / 2) ** 2 + math.cos(math.radians(lat)) * math.cos(math.radians(r["Latitude"])) * math.sin(math.radians(r["Longitude"] - lon) / 2) ** 2
        return 7918 * math.asin(math.sqrt(a))
    rows = sorted(({**r, "Distance": round(km(r))} for r in rows), key=lambda r: r["Distance"])
    size, num = int(param(p, "pagesize", 10) or 10), int(param(p, "pagenum", 0) or 0)
    return [{**r, "rn": i + 1, "totalrecords": len(rows)} for i, r in enumerate(rows)][num * size:(num + 1) * size]


def footprint_gps(p, who):
    """GetGPSMyFootPrint: the footprint locations within Radius miles of the phone, with the location types."""
    lat, lon = float(param(p, "Latitude")), float(param(p, "Longitude"))
    rows = [r for r in footprint_page(DATA["footprints"], {"pagesize": 10 ** 6}, lat, lon) if r["Distance"] <= float(param(p, "Radius", 50))]
    return ok({"Table": DATA["footprint_types"], "Table1": footprint_page(rows, p, lat, lon)})


def footprint_search(p, who):
    """SearchMyFootPrint: the locations whose name, address or zip holds SearchText, of the picked types (0: all)."""
    text = str(param(p, "SearchText")).strip().lower()
    types = param(p, "LocationTypeId", [])
    types = {int(t) for t in (json.loads(types) if isinstance(types, str) else types)}
    rows = [r for r in DATA["footprints"] if text in f'{r["NAME"]} {r["FpSubtitle"]} {r["Zip"]}'.lower()
            and (not types or 0 in types or r["LocationTypeId"] in types)]
    return ok({"Table1": footprint_page(rows, p, float(param(p, "Latitude")), float(param(p, "Longitude")))})
def station_rows(rows, lat, lng):
    """Charging stations with their distance (miles) from the point, nearest first."""
    def miles(st):
        dy, dx = (st["latitude"] - lat) * 69.0, (st["longitude"] - lng) * 69.0 * math.cos(math.radians(lat))
        return round(math.hypot(dx, dy), 1)
    return sorted((dict(st, distance=miles(st)) for st in rows), key=lambda st: st["distance"])


def charging_stations(p, who):
    """GetChargingStations / GetGPSChargingStation: the stations within the radius (miles) of the point."""
    lat, lng = float(param(p, "latitude") or 0), float(param(p, "longitude") or 0)
    radius = float(param(p, "radius") or 0)
    rows = [st for st in station_rows(DATA["charging_stations"], lat, lng) if not radius or st["distance"] <= radius]
    return {"chargingStationData": rows[:int(param(p, "noofRecords") or 0) or None]}


def search_charging_stations(p, who):
    """SearchChargingStation: the stations whose city, zip, name or street holds the search text."""
    text = str(param(p, "searchText")).strip().lower()
    rows = [st for st in DATA["charging_stations"] if text and any(text in str(st[k]).lower() for k in ("city", "zip", "stationName", "streetAddress"))]
    return {"chargingStationData": station_rows(rows, rows[0]["latitude"], rows[0]["longitude"]) if rows else []}


def smart_devices(p, who):
    """GetSmartDevices: the smart thermostats the utility supports."""
    return ok({"Table": [{"DeviceName": d} for d in DATA["smart_devices"]]})


def thermostats_in_db(p, who):
    """CheckUserThermostatInDb (Mode 1): the thermostats linked to the account."""
    acct = own_account_no(who, p)
    if not acct:
        return fail(msg("unknown_account"))
    return ok({"Table": [{"DeviceName": d} for d in DATA["smart_thermostats"].get(acct["UtilityAccountNumber"], [])]})


def thermostat_urls(p, who):
    """GetThermostatURL: the brands' sign-in pages that the app links to."""
    return ok(DATA["thermostat_urls"])


def ecobee_pin(p, who):
    """RequestPinMob: a new ecobee PIN for the user to enter in her ecobee app, kept with its code."""
    pin = "".join(secrets.choice("ABCDEFGHJKLMNPQRSTUVWXYZ") for _ in range(4))
    ECOBEE[who["user"]["UserID"]] = {"ecobeePin": pin, "code": secrets.token_hex(8)}
    return ok([ECOBEE[who["user"]["UserID"]]])


def honeywell_account(who, p):
    """The session user's account that the request names by AccountNumber, with its linked Honeywell thermostat, else None."""
    acct = own_account_no(who, p)
    return acct if acct and acct["UtilityAccountNumber"] in DATA["honeywell"] else None


def honeywell_existing_token(p, who):
    """GetExistingToken: the Honeywell refresh token kept for the account when it was linked."""
    acct = honeywell_account(who, p)
    if not acct:
        return fail(msg("unknown_account"))
    return ok({"RefreshToken": DATA["honeywell"][acct["UtilityAccountNumber"]]["RefreshToken"], "AccessToken": ""})


def honeywell_refresh_token(p, who):
    """GetHoneyWellRefreshToken: a new access token for the account's refresh token."""
    acct = honeywell_account(who, p)
    if not acct or DATA["honeywell"][acct["UtilityAccountNumber"]]["RefreshToken"] != str(param(p, "RefreshToken")):
        return fail(msg("unknown_account"))
    token = "hw-" + secrets.token_hex(12)
    HONEYWELL[token] = acct["UtilityAccountNumber"]
    return ok(token)


def honeywell_locations(p, who):
    """GetAllLocations: the location, with its thermostats, that the access token opens."""
    number = HONEYWELL.get(str(param(p, "Token")))
    if not number:
        return fail(msg("unknown_account"))
    return ok(DATA["honeywell"][number]["locations"][0])


def honeywell_set(p, who):
    """SetThermostat: a thermostat's mode, set points and fan mode, kept when its limits allow them; the
    answer's result is the message itself (a refusal: responsestatus 0 with the message)."""
    number = HONEYWELL.get(str(param(p, "Token")))
    loc = next((l for l in DATA["honeywell"].get(number, {}).get("locations", []) if str(l["locationID"]) == str(param(p, "Location"))), None)
    dev = next((d for d in (loc or {}).get("devices", []) if d["deviceID"] == param(p, "DeviceID")), None)
    refused = {"status_code": 200, "responsestatus": 0, "result": {"Status": 0, "Message": msg("thermostat_refused")}}
    if not dev:
        return refused
    mode, fan = param(p, "Mode"), param(p, "FanMode")
    # Only the set points of the mode named are checked and kept (Heat: heat; Cool: cool; Auto: both; Off: neither).
    kinds = {"Heat": ("Heat",), "Cool": ("Cool",), "Auto": ("Heat", "Cool"), "Off": ()}.get(mode)
    if kinds is None:
        return refused
    try:
        points = {k: int(param(p, f"{k}SetPoint")) for k in kinds}
    except ValueError:
        return refused
    if any(not dev[f"min{k}Setpoint"] <= v <= dev[f"max{k}Setpoint"] for k, v in points.items()):
        return refused
    dev["changeableValues"].update({"mode": mode, **{f"{k.lower()}Setpoint": v for k, v in points.items()}})
    if fan:
        dev["settings"]["fan"]["changeableValues"]["mode"] = fan
    return {"status_code": 200, "responsestatus": 1, "result": msg("thermostat_set")}


ROUTES = {  # path -> (handler, credentials needed: None, "any" or "session")
    "/api/userlogin/getid": (get_id, None),
    "/api/userlogin/getmasterdatastatus": (master_status, "any"),
    "/api/userlogin/getallurlinfo": (all_url_info, "any"),
    "/api/userlogin/getsetfeature": (set_feature, "any"),
    "/api/configuration/getsetvalidationmob": (validation, "any"),
    "/api/configuration/getmultilingual": (multilingual, "any"),
    "/api/common/getalllanguage": (languages, "any"),
    "/api/userlogin/getsitestatus": (site_status, "any"),
    "/api/userlogin/validateuserlogin": (validate_login, "any"),
    "/services/userlogin/validateuserlogin": (lambda p, w: validate_login(p, w, True), "any"),
    "/api/userlogin/getusersetting": (user_setting, "session"),
    "/api/userlogin/logout": (logout, "session"),
    "/api/userlogin/changeuserspassword": (change_password, "session"),
    "/api/twofactorauthentication/getusertwofactorauthentication": (tfa_get, "any"),
    "/api/twofactorauthentication/createusertwofactorauthenticationtoken": (tfa_create, "any"),
    "/api/twofactorauthentication/resentusertwofactorauthenticationtoken": (tfa_create, "any"),
    "/api/twofactorauthentication/verifyusertwofactorauthenticationtokenasync": (tfa_verify, "any"),
    "/api/requestidauthentication/createotp": (request_create_otp, "any"),
    "/api/requestidauthentication/verifyotp": (request_verify_otp, "any"),
    "/services/account/adduseraccount": (link_add, "session"),
    "/api/twofactorauthentication/createtokenforlinkaccount": (link_create, "session"),
    "/api/twofactorauthentication/resendtokenforlinkaccount": (link_create, "session"),
    "/api/twofactorauthentication/verifytokenforlinkaccount": (link_verify, "session"),
    "/api/userlogin/getloginhelp": (login_help, "any"),
    "/api/userlogin/getloginhelpportal": (login_help_portal, "any"),
    "/api/userlogin/getloginhelptfa": (login_help_tfa, "any"),
    "/api/userlogin/createusernotification": (user_notification, "any"),
    "/stub/notices": (lambda p, w: NOTICES, None),
    "/api/registration/getregistrationform": (registration_form, "any"),
    "/services/registration/validatesinglepageregistration": (validate_single_page, None),
    "/api/registration/setcustomerregistration": (set_customer_registration, None),


    "/services/billing/getbill": (get_bill, "any"),
    "/services/prepaidbilling/getmeterstatus": (meter_status, "session"),
    "/api/billing/getbillingpopupdetails": (bill_details, "session"),
    "/services/prepaidbilling/getbillingduration": (bill_pdf, "session"),
    "/api/common/getvalidateattachment": (validate_attachment, "session"),
    "/api/billing/getschedulepayment": (scheduled_payments, "session"),
    "/api/billing/cancelschedulepayment": (cancel_scheduled_payment, "session"),
    "/api/billing/getaccountrecurringpayment": (recurring_payments, "session"),
    "/paymentadapter/api/profile/getallprofile/": (payment_profiles, "session"),
    "/api/billing/setaccountrecurringpayment": (set_recurring_payment, "session"),
    "/api/billing/gettexttopaybyutilityaccountnumber": (text_to_pay, "session"),
    "/api/billing/settexttopay": (set_text_to_pay, "session"),
    "/api/billing/resendverificationtext": (resend_verification_text, "session"),
    "/api/billing/unenrolltexttopay": (unenroll_text_to_pay, "session"),
    "/paymentadapter/api/profile/getprofilebytoken/": (profile_by_token, "session"),
    "/paymentadapter/api/profile/setdefaultpayment/": (set_default_payment, "session"),
    "/paymentadapter/api/profile/": (remove_payment_profile, "session"),
    "/paymentadapter/api/profile": (save_card_profile, "session"),
    "/paymentadapter/api/profile/bank": (save_bank_profile, "session"),
    "/paymentadapter/api/profile/getallachtype": (ach_types, "session"),
    "/paymentadapter/api/paymentplan/savepaymentplan": (save_payment_plan, "session"),
    "/paymentadapter/api/paymentplan/cancelpaymentplan": (cancel_payment_plan, "session"),
    "/api/billing/getbankrouting": (bank_routing, "session"),
    "/api/dynamic/searchcityorstates": (search_city_or_states, "any"),
    "/api/dynamic/searchzipcodes": (search_zip_codes, "any"),
    "/api/billing/getbillinghistorylist": (billing_history, "session"),
    "/services/prepaidbilling/getdailyenergystatement": (daily_statement, "session"),
    "/services/prepaidbilling/gettransactionsdetails": (prepaid_transactions, "session"),
    "/bannerapi/banner/getbanners": (banners, "any"),
    "/api/user/getlastrating": (last_rating, "session"),
    "/api/user/setapprating": (set_app_rating, "session"),
    "/services/notification/getnotificationcount": (notification_count, "session"),
    "/services/notification/getinboxmessages": (inbox_messages, "session"),
    "/services/notification/updatemessagedetails": (update_messages, "session"),
    "/services/notification/getmessagebody": (message_body, "session"),
    "/services/notification/messagereply": (message_reply, "session"),
    "/api/billing/getpaymentlocation": (payment_locations, "any"),
    "/services/account/getmyaccountprofile": (my_account_profile, "session"),
    "/api/aboutmyhome/gettemplateidbasedonmoduleid": (about_home_template, "session"),
    "/api/dynamic/getcontroldetailsbytemplate": (form_template, "any"),
    "/api/aboutmyhome/savetemplateresponse": (save_template_response, "session"),
    "/services/contactus/getalltopics": (contact_topics, "any"),
    "/api/service/servicetopics": (service_topics, "any"),
    "/api/service/getsavedforms": (saved_forms, "session"),
    "/api/aboutmyhome/gettemplateresponse": (saved_answers, "session"),
    "/api/aboutmyhome/getsavedtemplateresponse": (saved_form_by_id, "any"),
    "/api/service/deletesavedforms": (delete_saved_form, "session"),
    "/services/complaint/getsubmittedforms": (submitted_forms, "session"),
    "/services/complaint/getremarkdetails": (remark_details, "session"),
    "/api/service/submitservicerequest": (lambda p, w: submit_form(p, w, "service_topics", 1), "session"),
    "/api/service/saveservicerequest": (lambda p, w: save_form(p, w, "service_topics", 1), "any"),
    "/api/contactus/submitconnectmerequest": (lambda p, w: submit_form(p, w, "contact_topics", 2), "session"),
    "/api/contactus/saveconnectmerequest": (lambda p, w: save_form(p, w, "contact_topics", 2), "any"),
    "/faqapi/faq/getmodules": (faq_modules, "any"),
    "/portal/renderfaqs.aspx": (faq_page, None),
    "/portal/payonline.aspx": (pay_online, None),
    "/services/prepaidbilling/onetimepaymentverification": (one_time_payment_verification, "any"),
    "/api/account/setmyaccountprofile": (set_my_account_profile, "session"),
    "/api/account/deletepersonaldata": (delete_personal_data, "session"),
    "/api/account/getmyaccountsetting": (my_account_setting, "session"),
    "/api/account/setaddressprofile": (address_profile, "session"),
    "/api/account/deleteaccount": (delete_account, "session"),
    "/notificationpreference/api/notificationpreference/getpreference": (get_preference, "session"),
    "/notificationpreference/api/notificationpreference/updatepreference": (update_preference, "session"),
    "/api/usage/getsethighusagealert": (high_usage_alert, "session"),
    "/api/account/getinviteuserdata": (invite_user_data, "session"),
    "/api/account/getinviteuseraccountnumber": (invite_user_accounts, "session"),
    "/api/account/getuserrole": (guest_roles, "session"),
    "/api/account/addupdateguestaccessrequestuser": (add_update_guest, "session"),
    "/api/account/resendguestuseremail": (resend_guest, "session"),
    "/api/account/revokeguestuseraccess": (revoke_guest, "session"),
    "/scm_10.0_s-outage/json/currentoutage_en.json": (outage_file("current"), "any"),
    "/scm_10.0_s-outage/json/plannedoutage_en.json": (outage_file("planned"), "any"),
    "/scm_10.0_s-outage/json/getoutagesummery_c.json": (outage_summary("county"), "any"),
    "/scm_10.0_s-outage/json/getoutagesummery_z.json": (outage_summary("zip"), "any"),
    "/userbehaviourapi/api/1/userbehavior/api/js": (behaviour_event, None),
    "/stub/events": (lambda p, w: EVENTS, None),
    "/stub/devices": (lambda p, w: DEVICES, None),
    "/api/usage/getmultimeter": (multi_meter, "session"),
    "/api/billing/gethasnonamimeter": (non_ami_meter, "session"),
    "/usageapi/api/v1/electric": (electric, "session"),
    "/usageapi/api/v1/projectedelectric": (projected_electric, "session"),
    "/usageapi/api/v1/demand": (demand, "session"),
    "/services/usage/getsanctionload": (sanction_load, "session"),
    "/services/usage/getdailykpi": (daily_kpi, "session"),
    "/api/usage/getweatherdata": (weather_data, "session"),
    "/api/usage/getgreenbuttondataonmail": (green_button_mail, "session"),
    "/api/compareme/getcompareme": (compare_me, "session"),
    "/api/compareme/getcomparemenew": (compare_me, "session"),
    "/usageapi/api/v1/compareelectric": (compare_electric, "session"),
    "/usageapi/api/v1/compareelectricneighbour": (compare_electric_neighbour, "session"),
    "/api/dr/getoptincampaign": (opt_in_campaigns, "session"),
    "/api/dr/getdemandresponse": (demand_response_usage, "session"),
    "/api/scm_10.0_s-greembuttonapi/api/checkgreenbuttondatacount": (green_button_count, "session"),
    "/api/scm_10.0_s-greembuttonapi/api/greenbutton": (green_button_file, "session"),
    "/api/scm_10.0_s-greembuttonapi/api/greenbutton/greenbuttonsendmail": (green_button_send_mail, "session"),
    "/api/billing/getmybudgetbill": (budget_bill, "session"),
    "/api/billing/setbudgetbill": (set_budget_bill, "session"),
    "/api/billing/getavgbill": (level_pay_average, "session"),
    "/api/billing/enrolllevelplan": (enroll_level_plan, "session"),
    "/api/account/getlannetra": (direct_debit_lookup, "any"),
    "/api/account/getdirectdebit": (e_bill_lookup, "any"),
    "/api/account/setbilldelivery": (set_bill_delivery, "any"),
    "/api/dr/getdrgriddata": (dr_grid, "session"),
    "/api/dr/dreventoptinoptout": (dr_opt, "session"),
    "/api/efficiency/getenergyefficiency": (efficiency, "any"),
    "/api/efficiency/getalladdresstype": (address_types, "any"),
    "/api/efficiency/adddeletesavingtips": (add_delete_tip, "session"),
    "/api/efficiency/getmyyearlygoal": (yearly_goal, "session"),
    "/api/efficiency/getefficiencyrank": (efficiency_rank, "session"),
    "/api/efficiency/getenergyefficiency1": (home_report, "session"),
    "/api/efficiency/getaboutmyhomesurveyquestion": (survey_questions, "session"),
    "/api/efficiency/manageaccountoption": (account_options, "session"),
    "/api/efficiency/getaboutmyhomeresult": (home_result, "session"),
    "/api/electricvehicle/getelectricvehicle": (electric_vehicles, "session"),
    "/api/electricvehicle/getelectricvehiclemaster": (vehicle_master, "session"),
    "/api/electricvehicle/addupdateelectricvehicle": (add_update_vehicles, "session"),
    "/api/userlogin/getallmastersmob": (assistance_masters, "session"),
    "/api/userlogin/validateeligibilitymob": (assistance_eligibility, "session"),
    "/api/footprint/getgpsmyfootprint": (footprint_gps, "session"),
    "/api/footprint/searchmyfootprint": (footprint_search, "session"),
    "/scm_10.0_s-chargingstationsapi/ev/getchargingstations": (charging_stations, "session"),
    "/api/electricvehicle/getgpschargingstation": (charging_stations, "session"),
    "/scm_10.0_s-chargingstationsapi/ev/searchchargingstation": (search_charging_stations, "session"),
    "/api/smarthome/getsmartdevices": (smart_devices, "session"),
    "/api/smarthome/checkuserthermostatindb": (thermostats_in_db, "session"),
    "/api/smarthome/getthermostaturl": (thermostat_urls, "session"),
    "/api/smarthome/requestpinmob": (ecobee_pin, "session"),
    "/api/honeywell/getexistingtoken": (honeywell_existing_token, "session"),
    "/api/honeywell/gethoneywellrefreshtoken": (honeywell_refresh_token, "session"),
    "/api/honeywell/getalllocations": (honeywell_locations, "session"),
    "/api/honeywell/setthermostat": (honeywell_set, "session"),
}


def credentials(header):
    """('pre', None) for a pre-login token pair, ('session', session) for a session, else None."""
    scheme, _, value = header.strip().partition(" ")
    if scheme.lower() == "basic":
        try:
            first, _, second = base64.b64decode(value.strip()).decode("utf-8").partition(":")
        except ValueError:
            return None
        if first and PRELOGIN.get(first) == second:
            return "pre", None
    elif scheme.lower() == "bearer":
        first, _, second = value.strip().partition(" ")
    else:
        return None
    session = SESSIONS.get(second)
    return ("session", session) if session and session["enc"] == first else None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def reply(self, code, body):
        page = isinstance(body, str)  # a web page that the app opens in its browser
        raw = (body if page else json.dumps(body, ensure_ascii=False)).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "text/html; charset=utf-8" if page else "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def send_file(self, code, raw, name):
        self.send_response(code)
        self.send_header("Content-Type", ("text/xml" if name.endswith(".xml") else "application/pdf") if name else "application/json; charset=utf-8")
        if name:
            self.send_header("Content-Disposition", f"attachment; filename={name}")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def params(self, url):
        p = dict(parse_qsl(url.query, keep_blank_values=True))
        self.body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        raw = self.body.decode("utf-8", "replace").strip()
        if raw.startswith("{"):
            try:
                p.update(json.loads(raw))
            except ValueError:
                pass
        elif raw:
            p.update(parse_qsl(raw, keep_blank_values=True))
        return p

    def handle_any(self):
        url = urlsplit(self.path)
        path = "/" + url.path.strip("/").lower()
        p = self.params(url)
        with LOCK:
            if path == "/stub/codes":
                return self.reply(200, {f"{k[0]} {k[1]}": c["code"] for k, c in CODES.items()})
            if path == "/portal/upload.aspx" and "multipart" in self.headers.get("Content-Type", ""):
                return self.send_file(*upload(p, self.headers, self.body))
            if path == "/portal/upload.aspx":
                return self.send_file(*download(p, self.headers))
            if path == "/api/common/uploadattachment":
                return self.send_file(*form_upload(self.headers, self.body))
            route = ROUTES.get(path)
            page = {"/portal/" + name.lower(): text for name, text in DATA["pages"].items()}.get(path)
            if route is None and page:
                route = (lambda p, w: page, None)
            if route is None and path.count("/") > 1:
                # A path that ends in an id (GetAllProfile/BP5001): the route ends in "/", the id is _last.
                path, _, p["_last"] = path.rpartition("/")
                route = ROUTES.get(path + "/")
                if route is None and path.count("/") > 1:  # two ids (SetDefaultPayment/101/tok-801): _first, _last
                    path, _, p["_first"] = path.rpartition("/")
                    route = ROUTES.get(path + "/")
            if route is None:
                return self.reply(404, {"status": {"error": True, "code": 404, "message": f"No stand-in for {path}"}})
            handler, needs = route
            who = credentials(self.headers.get("Authorization", "")) if needs else None
            if needs and (who is None or (needs == "session" and who[0] != "session")):
                return self.reply(401, {"status": {"error": True, "code": 401,
                                                   "message": "The request did not include valid credentials."}})
            out = handler(p, who[1] if who else None)
            if isinstance(out, tuple) and len(out) == 3:  # a file: (code, bytes, name)
                return self.send_file(*out)
            self.reply(*(out if isinstance(out, tuple) else (200, out)))

    do_GET = do_POST = do_PUT = do_DELETE = handle_any


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's server (not the real one).")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--data", help="another data file in the form of stubs/data.json")
    args = parser.parse_args()
    if args.data:
        global DATA_FILE, DATA
        DATA_FILE = args.data
        with open(DATA_FILE, encoding="utf-8") as f:
            DATA = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"[stand-in] serving {DATA_FILE} on http://127.0.0.1:{args.port}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
