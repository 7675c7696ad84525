/*
 * Wraps one feedback option's JSON with a mutable checked flag.
 */
package app.feedback

import com.alibaba.fastjson.JSONObject

class FeedbackItem(val item: JSONObject) {
    @JvmField
    var checked: Boolean = false

}
