/*
 * One class stands in for several callback interfaces, and the integer kind fixed at construction
 * picks the branch run inside each method. The parse method reads report JSON objects into built
 * values, handing nested "frames" arrays to a new instance of kind 2. The apply method encodes
 * crash reports or session events to bytes, and create builds components from a
 * DependencyContainer. A kind means something different in each interface: kind 4 encodes crash
 * reports in apply but returns SingletonExecutor in create.
 */
package app.callbacks

import android.graphics.RectF
import android.util.Base64
import android.util.JsonReader
import appwidget.DependencyContainer
import builders.FieldBuilder
import com.braintreepayments.api.k_2
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup
import components.InstanceFactory
import components.QualifiedType
import encoders.ReportEncoders
import app.ui.util.DataHolder
import events.SessionEvent
import executors.SingletonExecutor
import mapping.ValueFunction
import mapping.ValueMapper
import radiogroup.CheckedChangeListener
import report.CrashReport
import results.DefaultResult
import shape.CornerSizeProvider
import app.form.GarvaVioField
import taskfactory.CompletedTasks
import tasks.TaskCompleteListener
import tasks.TaskContinuation
import tasks.TaskResult
import tasks.TaskSuccessContinuation
import transform.ValueTransformer
import versions.VersionEntry
import versions.VersionPublisher
import versions.VersionRegistry
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.ScheduledExecutorService

/**
 * The library roles of DispatchAdapter; [kind] selects what each callback does.
 */
class DispatchAdapterLibraryKinds(@JvmField val kind: Int) : JsonObjectParser, ValueTransformer, TaskContinuation,
    TaskSuccessContinuation,
    ValueMapper,
    ValueFunction,
    InstanceFactory {

    /**
     * Ignores the finished task's outcome and gives the same constant for every kind.
     */
    override fun then(task: TaskResult): Any? {
        return 403
    }

    /**
     * Every kind answers with a task that is already completed with a null result, so a chain goes
     * on at once without passing a value.
     */
    override fun then(value: Any?): TaskResult {
        when (this.kind) {
            7 -> {
                return CompletedTasks.forResult(null)
            }
            else -> {
                return CompletedTasks.forResult(null)
            }
        }
    }

    /**
     * The value must match the kind (a CrashReport for 4, a SessionEvent for 6), or the cast
     * throws ClassCastException.
     */
    override fun apply(value: Any?): Any? {
        when (this.kind) {
            4 -> {
                val report = value as CrashReport
                return ReportJsonTransform.ENCODER.encode(report).toByteArray(Charset.forName("UTF-8"))
            }
            6 -> {
                val event = value as SessionEvent
                val encoder = ReportEncoders.ENCODER
                // The encoder streams into an in-memory buffer; if it throws IOException, the
                // bytes written so far are still returned, possibly none.
                val outputStream = ByteArrayOutputStream()
                try {
                    encoder.encode(event, outputStream)
                } catch (e: IOException) {
                }
                return outputStream.toByteArray()
            }
            else -> return DefaultResult.VALUE
        }
    }

    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any? {
        // Kind 0 reads an object with frames, name and importance; kind 1 reads an object with
        // name, size, uuid and baseAddress; any other kind reads a single frame.
        when (this.kind) {
            0 -> {
                val builder = DataHolder(9)
                // Fields may come in any order; unknown names are skipped with skipValue, so the
                // reader stays on the next name.
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "frames" -> builder.frames = ReportJsonTransform.parseArray(reader, DispatchAdapterLibraryKinds(2))
                        "name" -> {
                            val name = reader.nextString() ?: throw NullPointerException("Null name")
                            builder.name = name
                        }
                        "importance" -> builder.importance = reader.nextInt()
                        else -> reader.skipValue()
                    }
                }
                // endObject must consume the closing brace before build, or the caller's reader
                // would be left inside this object.
                reader.endObject()
                return builder.build()
            }
            1 -> {
                val builder = FieldBuilder(12)
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "name" -> {
                            val name = reader.nextString() ?: throw NullPointerException("Null name")
                            builder.name = name
                        }
                        "size" -> builder.size = reader.nextLong()
                        "uuid" -> {
                            // The uuid field arrives as Base64 text; its decoded bytes become the
                            // stored string, read as UTF-8.
                            val bytes = Base64.decode(reader.nextString(), 2)
                            builder.uuid = String(bytes, CrashReport.UTF_8)
                        }
                        "baseAddress" -> builder.baseAddress = reader.nextLong()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return builder.build()
            }
            2 -> {
                // Kind 2 is the instance the "frames" branch passes to parseArray, so each array
                // element is read here as one frame.
                return ReportJsonTransform.parseFrame(reader)
            }
            else -> {
                return ReportJsonTransform.parseFrame(reader)
            }
        }
    }

    /**
     * Kinds 0, 5, 6 and 7 pass the container to a registrar factory; kinds 1 to 3 return executors
     * already held by ExecutorsRegistrar; kind 4 returns the singleton executor.
     */
    override fun create(container: DependencyContainer): Any? {
        when (this.kind) {
            0 -> return AbtRegistrar.a(container)
            1 -> return ExecutorsRegistrar.a.get() as ScheduledExecutorService
            2 -> return ExecutorsRegistrar.c.get() as ScheduledExecutorService
            3 -> return ExecutorsRegistrar.b.get() as ScheduledExecutorService
            4 -> return SingletonExecutor.INSTANCE
            5 -> return TransportRegistrar.a(container)
            6 -> return FirebaseInstallationsRegistrar.a(container)
            7 -> return FirebaseMessagingRegistrar.a(container)
            else -> {
                // Gathers every VersionEntry the container provides into one set.
                val set = container.setOf(QualifiedType.of(VersionEntry::class.java))
                // Lazily creates the shared registry with double-checked locking.
                var registry = VersionRegistry.instance
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        // Reading the field again under the lock stops two threads that both saw
                        // null from each creating a registry.
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                // Every publisher built here shares the one registry instance.
                return VersionPublisher(set, registry)
            }
        }
    }

}
