/*
 * Holds the parts of an account request or of two crash-report values in five untyped slots, and
 * builds the chosen value from them. A caller fills the slots, through a constructor or the public
 * fields, then calls the builder for the role. Each builder casts the slots to the parts it needs,
 * so a slot holding another type throws ClassCastException. The two report builders first check
 * their required parts and throw IllegalStateException naming every one that is null.
 */
package http;

import android.accounts.Account;

import accountdata.AccountInfo;
import accounts.AccountRequest;

import app.drawable.EntryList;
import app.params.CommonUtils;
import app.storage.ViewFinder;
import app.text.RoomDatabases;

import crashreport.AppState;
import crashreport.CauseInfo;
import crashreport.ExceptionInfo;
import crashreport.Execution;
import crashreport.ReportList;

import requests.RequestHeaders;

import util.logging.DebugLog;
/**
 * The copied library roles of HttpRequestImpl: the sign-in request options (type 2) and the
 * crash-report application and exception builders (type 3 and the builders below). Nothing in the
 * app creates these roles; the report classes are internal to the served Crashlytics library.
 */
public final class HttpRequestImplLibraryKinds {
    /**
     * Set by the int constructor to the value passed; the AppState constructors set 3.
     */
    public int requestType;
    public Object correlationId;
    public Object headers;
    public Object url;
    public Object sslFactory;
    public Object responseBody;

    public HttpRequestImplLibraryKinds(int requestType) {
        this.requestType = requestType;
        // Only type 2 prefills a slot, its headers with the default headers; every other type
        // starts with all slots null.
        switch (requestType) {
            case 2:
                this.headers = RequestHeaders.DEFAULT;
                break;
        }
    }

    /**
     * Maps an AppState's parts onto the slots: execution to sslFactory, firstEntries to
     * responseBody, secondEntries to correlationId, state to url, uiOrientation to headers.
     */
    public HttpRequestImplLibraryKinds(AppState appState, int variant) {
        this.requestType = 3;
        this.sslFactory = appState.execution;
        this.responseBody = appState.firstEntries;
        this.correlationId = appState.secondEntries;
        this.url = appState.state;
        this.headers = appState.uiOrientation;
    }

    public HttpRequestImplLibraryKinds(AppState appState) {
        this(appState, 0);
    }

    /**
     * The slots pass through unchecked, so a null slot becomes a null part of the request.
     */
    public final AccountRequest buildAccountRequest() {
        return new AccountRequest((Account) this.sslFactory, (AccountInfo) this.responseBody, (String) this.correlationId, (String) this.url, (RequestHeaders) this.headers);
    }

    public final AppState buildCallInfo() {
        String missing = "";
        if ((Execution) this.sslFactory == null) {
            missing = " execution";
        }
        // Execution and uiOrientation are the only required parts; with both null the message
        // reads "Missing required properties: execution uiOrientation".
        if ((Integer) this.headers == null) {
            missing = missing.concat(" uiOrientation");
        }
        if (missing.isEmpty()) {
            return new AppState((Execution) this.sslFactory, (ReportList) this.responseBody, (ReportList) this.correlationId, (Boolean) this.url, (Integer) this.headers);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * Type, frames and overflowCount are required, while sslFactory and url may stay null; e.g.
     * type and frames null with overflowCount set throws with " type frames".
     */
    public final ExceptionInfo buildStackTrace() {
        String missing = "";
        if ((String) this.correlationId == null) {
            missing = " type";
        }
        if ((ReportList) this.responseBody == null) {
            missing = missing.concat(" frames");
        }
        if ((Integer) this.headers == null) {
            missing = CommonUtils.concatTwo(missing, " overflowCount");
        }
        if (missing.isEmpty()) {
            return new ExceptionInfo((String) this.correlationId, (String) this.sslFactory, (ReportList) this.responseBody, (CauseInfo) this.url, (Integer) this.headers);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }
}
