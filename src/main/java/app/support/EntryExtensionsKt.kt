package app.support

import xd.o_2

// Uses the value of c() when it is an id.e_2, otherwise the default instance id.e_2.i.
fun o_2.asEntryOrDefault(): id.e_2 {
    // Any value that is not an id.e_2, including null, yields id.e_2.i.
    val value = c()
    return value as? id.e_2 ?: id.e_2.i
}
