/*
 * Builds a labelled input field from XML attributes. The two-argument constructor inflates a label
 * and an edit box into this LinearLayout and copies the hint, label, initial text, height and
 * input type from the styled attributes. setError and removeError swap the edit box background.
 * Any typing calls removeError, so an error highlight lasts only until the next text change.
 */
package sa.galbetix.orderdriver.ui.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import sa.galbetix.orderdriver.R

class MyEditText : LinearLayout {
    var topTextView : TextView? = null
    var mContext: Context? = null
    constructor(context: Context?) : super(context){
        mContext=context
    }

    /**
     * Only this constructor calls initialize, so only it inflates the children and sets
     * topTextView and editText, which the other members dereference with !!.
     */
    constructor(context: Context, attrs: AttributeSet?) :super(context, attrs){ initialize(context,attrs) }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        mContext=context

    }
    var layout:LinearLayout? = null
    var editText:EditText?=null
    private fun initialize(context: Context, attrs: AttributeSet?) {
        mContext=context
        val arr = context.obtainStyledAttributes(attrs, R.styleable.MyEditText)

        val hintText = arr.getString(R.styleable.MyEditText_et_hint) ?: ""
        val topText = arr.getString(R.styleable.MyEditText_et_top_text) ?: ""
        val strText = arr.getString(R.styleable.MyEditText_et_text)
        val inputType = arr.getString(R.styleable.MyEditText_et_input_type) ?: ""
        // A missing et_height gives 0, and the value becomes the edit box's layout height in
        // pixels.
        val height = arr.getInt(R.styleable.MyEditText_et_height,0)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated children are added directly to this view, which is
        // why the lookups below run on this.
        inflater.inflate(R.layout.custom_edit_text, this, true)
        layout = this
        topTextView = layout!!.findViewById(R.id.tv_top_text)
        editText = layout!!.findViewById(R.id.editText)
        editText!!.hint = hintText
        editText!!.layoutParams=LayoutParams(LayoutParams.MATCH_PARENT, height)
        editText!!.setText(strText)
        topTextView!!.text=topText
        // The attribute is compared with localized strings. Any other value keeps the input type
        // set in the inflated layout.
        if(inputType==context.getString(R.string.password)){
            editText!!.inputType=InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }else if(inputType==context.getString(R.string.email_address)){
            editText!!.inputType=InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        // The watcher is added after setText, so the initial text does not trigger removeError.
        editText!!.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                removeError()
            }

        })
        // Recycled only after every attribute has been read.
        arr.recycle()
    }

    fun setError(){
        editText!!.background=ContextCompat.getDrawable(context,R.drawable.bg_edit_text_select_error)
    }

    fun removeError(){
        editText!!.background=ContextCompat.getDrawable(context,R.drawable.bg_select_edit_text)
    }

    fun getText():String{
        return editText!!.text.toString()
    }

    fun setText(value:String){
        editText!!.setText(value)
    }
}
