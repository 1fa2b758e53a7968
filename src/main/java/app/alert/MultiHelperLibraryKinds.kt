/*
 * Behaves differently by its kind number and an untyped data slot that the constructors fill. Each
 * method casts data to the type its role needs, so a method called on the wrong kind throws
 * ClassCastException. The roles include a one-count latch released on completion, failure or
 * cancellation, and an array of alternating keys and values that toString prints for kind 12.
 * Others are a shared-preferences store, image options for loadImage, and an uncaught-exception
 * handler.
 */
package app.alert

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton

import app.ui.util.AlertButtonClickListener
import app.ui.util.AlertDialogViews
import app.ui.util.DialogConfig
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.network3.a0_2
import ql.o0_2
import app.alert.i_2
import app.alert.m_2
import app.alert.z_2

import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.Optional
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The library roles of MultiHelper. Which interface methods are usable depends on what the
 * constructor stored in data.
 */
public class MultiHelperLibraryKinds : e6.g_2<Any?>, e6.f_2, e6.d_2, pm.j_2<Any?, Any?>, pm.o_2<o0_2, Any?> {
   /**
    * Its runtime type follows kind; kind 11 leaves it null.
    */
   @JvmField
   public var data: Any? = null;

   // Selects which of the roles below this instance plays.
   @JvmField
   public var kind: Int = 0;

   /**
    * Stores data unchecked; it must match the methods the caller will use.
    */
   public constructor(data: Any?, kind: Int) {
      this.kind = kind;
      this.data = data;
   }

   public constructor(timeUnit: TimeUnit) : this(ul.l_2(tl.f_2.h, timeUnit));

   public constructor(value: k.y3_2) : this(value, 9);

   /**
    * Same kind as the Int constructor with 14, but with the given value instead of a new one.
    */
   public constructor(pool: ul.l_2) : this(pool, 14);

   /**
    * If the marker is missing but its creation succeeds and the preferences already hold entries,
    * they are cleared as restored state. On later runs the marker exists and the check is skipped.
    */
   public constructor(context: Context) {
      kind = 2;
      data = context.getSharedPreferences("com.google.android.gms.appid", 0);
      val noBackupDir: File = e0.d_2.c(context);
      val marker: File = File(noBackupDir, "com.google.android.gms.appid-no-backup");
      if (!marker.exists()) {
         try {
            if (marker.createNewFile()) {
               // The read and the clear each take this instance's lock.
               val empty: Boolean = synchronized(this) {
                  (data as SharedPreferences).getAll().isEmpty()
               };
               if (!empty) {
                  Log.i("FirebaseMessaging", "App restored, clearing state");
                  synchronized(this) {
                     (data as SharedPreferences).edit().clear().commit();
                  }
               }
            }
         } catch (e: IOException) {
            // Level 3 is Log.DEBUG; a failed file creation is only logged and the preferences stay
            // as they are.
            if (Log.isLoggable("FirebaseMessaging", 3)) {
               Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message);
            }
         }
      }
   }

   public constructor() : this(3);

   /**
    * Kind 4 builds image options with one placeholder drawable and kind 14 builds the same value
    * as the TimeUnit constructor with minutes. Every other kind, 3 included, gets a
    * CountDownLatch(1) that c, m or onCanceled opens.
    */
   public constructor(kind: Int) {
      this.kind = kind;
      when (kind) {
         4 -> data = ((t3.c_2().k(R.drawable.image_placeholder) as t3.c_2)
               .g(R.drawable.image_placeholder) as t3.c_2)
               .v(n3.f_2()) as t3.c_2;
         11 -> {
         }
         14 -> data = ul.l_2(tl.f_2.h, TimeUnit.MINUTES);
         else -> data = CountDownLatch(1);
      }
   }

   public override fun a(value: o0_2): Any? {
      // A null result from the wrapped data becomes an empty Optional.
      return Optional.ofNullable((data as pm.o_2<o0_2, Any?>).a(value));
   }

   public override fun b(): Type {
      return data as Type;
   }

   public override fun c(result: Any?) {
      (data as CountDownLatch).countDown();
   }

   public override fun d(call: a0_2<Any?>): Any {
      val callback = pm.l_2(call);
      call.n(pj.c_2(0, this, callback));
      return callback;
   }

   /**
    * Needs kind 4 data, whose options are applied to the request before it loads into imageView.
    */
   public fun loadImage(uri: Uri?, imageView: ImageView) {
      val request: com.bumptech.glide.g_2<Drawable> = com.bumptech.glide.b_2.d(imageView.getContext()).l(Drawable::class.java);
      request.T = uri;
      request.V = true;
      val withOptions = request.x(data as t3.c_2);
      val transition = com.bumptech.glide.a_2();
      val factoryBuilder = h0.f_2();
      factoryBuilder.a = 300;
      transition.o = v3.a_2(300, factoryBuilder.b);
      withOptions.S = transition;
      withOptions.z(imageView);
   }

   // Entries are stored as alternating key and value.
   public fun getKey(index: Int): String? {
      // Index 2 gives position 4; a negative index, or a position past the end, returns null.
      val position: Int = index * 2;
      if (position >= 0) {
         val entries: Array<String?> = data as Array<String?>;
         if (position < entries.size) {
            return entries[position];
         }
      }

      return null;
   }

   public fun handleUncaughtException(settings: g2.m_2, thread: Thread, e: Throwable) {
      val controller: m_2 = data as m_2;
      // Holding the controller's lock makes concurrent crashes wait their turn; a timeout or other
      // exception from z_2.a is logged, not rethrown.
      synchronized(controller) {
         u8.c_2.a.b("Handling uncaught exception \"" + e + "\" from thread " + thread.getName(), null);
         val currentTimeMillis: Long = System.currentTimeMillis();
         val task = controller.e.r(i_2(controller, currentTimeMillis, e, thread, settings));
         try {
            z_2.a(task);
         } catch (timeout: TimeoutException) {
            u8.c_2.a.c("Cannot send reports. Timed out while fetching settings.", null);
         } catch (failure: Exception) {
            u8.c_2.a.c("Error handling uncaught exception", failure);
         }
      }
   }

   public fun size(): Int {
      // An odd-length array drops its last key: 5 entries give size 2.
      return (data as Array<String?>).size / 2;
   }

   public fun getValue(index: Int): String? {
      // Index 1 reads position 3; the bounds checks match getKey.
      val position: Int = index * 2 + 1;
      if (position >= 0) {
         val entries: Array<String?> = data as Array<String?>;
         if (position < entries.size) {
            return entries[position];
         }
      }

      return null;
   }

   public override fun m(e: Exception) {
      (data as CountDownLatch).countDown();
   }

   public override fun onCanceled() {
      (data as CountDownLatch).countDown();
   }

   public override fun toString(): String {
      // Only kind 12 prints entries: ["a","1","b",null] gives "a: 1\nb: null\n".
      if (kind == 12) {
         val count: Int = this.size();
         val builder: StringBuilder = StringBuilder();
         var index: Int = 0;

         while (index < count) {
            builder.append(this.getKey(index))
               .append(": ")
               .append(this.getValue(index))
               .append("\n");
            index++;
         }

         return builder.toString();
      } else {
         return super.toString();
      }
   }
}
