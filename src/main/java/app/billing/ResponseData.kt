/*
 * A class with no members; its instances carry no data.
 */
package app.billing

class ResponseData
