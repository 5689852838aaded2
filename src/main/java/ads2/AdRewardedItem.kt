/*
 * A reward as a name and an amount, printed by toString.
 */
package ads2

data class AdRewardedItem(val name:String,val amount:Int){
    override fun toString(): String {
        return "AdRewardedItem(name=$name, amount=$amount)"
    }
}
