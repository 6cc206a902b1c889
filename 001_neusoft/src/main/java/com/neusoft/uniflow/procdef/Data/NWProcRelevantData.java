package com.neusoft.uniflow.procdef.Data;

import com.neusoft.uniflow.util.NWFigureProperties;

/**
 * A relevant data item of a process: id, name, datatype ("0" number, "1" string) and value.
 */
public class NWProcRelevantData extends NWFigureProperties
{
}
