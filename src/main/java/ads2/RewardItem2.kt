package ads2

data class RewardItem2(val name:String,val amount:Int){
    /**
     * The log text names the type AdRewardedItem, not RewardItem2.
     */
    override fun toString(): String {
        return "AdRewardedItem(name=$name, amount=$amount)"
    }
}
