package app.billing

class BillHistoryRecord
