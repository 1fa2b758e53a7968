package app.efficiency.report

import com.google.gson.Gson
import com.pelnelio.scm.module.efficiency.model.ViewsData
import org.json.JSONObject

/**
 * Maps the like/enroll counts of an efficiency program.
 */
class CompareResponseMapper {

    companion object {

        /**
         * The model names its keys (ProgramStatus, IsLike, LikeCount ...); missing keys keep the
         * model's defaults.
         */
        @JvmStatic
        fun toViewsData(jsonObject: JSONObject): ViewsData =
            Gson().fromJson(jsonObject.toString(), ViewsData::class.java)
    }
}
