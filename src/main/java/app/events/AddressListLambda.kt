/*
 * Splits the session service address's meter type on commas after removing spaces; with no address
 * or meter type it returns an empty list.
 */
package app.events

import app.ui.util.SessionManager

class AddressListLambda : Function0<List<String>> {
  @Override
  public override fun invoke(): List<String> {
      val meterTypeString = SessionManager.getServiceAddress()?.meterType
      if (meterTypeString != null) {
          val replaced = meterTypeString.replace(" ", "")
          return replaced.split(",")
      }
      return ArrayList<String>()
  }
}
