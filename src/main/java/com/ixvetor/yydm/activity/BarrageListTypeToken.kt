/*
 * Gson type token that captures ArrayList<BarrageModel>, so a JSON array can be read back as a
 * typed list of barrage models.
 */
package com.ixvetor.yydm.activity

import com.ixvetor.yydm.entity.BarrageModel
import com.google.gson.reflect.TypeToken

class BarrageListTypeToken internal constructor() : TypeToken<ArrayList<BarrageModel>>()
