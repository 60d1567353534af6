/*
 * Mining results of predictive models. It builds from the same DOM node and repository ID as the
 * base class and adds a comparability check and access to assessment data.
 */
package com.ralnoro.analytics.modelmanager.eminer;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Node;

public class PredictiveMiningResults extends MiningResults
{
  static final long serialVersionUID = -3413299025717348734L;
  private  static String ASSESMENT_NODE_ID = "MdlComp";
  
  public PredictiveMiningResults(Node miningResultNode, String repoID)
  {
    super(miningResultNode, repoID);
  }
  
  @Override
  public boolean canCompare(MiningResults targetResult)
  {
    // Two results can be compared only when both have spk files, the other result is also
    // predictive, their inherited target arrays match element by element in the same order
    // (Target.equals ignores case in names), and comparison metadata exists for both mining
    // algorithms.
    if (hasSpk && targetResult.hasSpk())
    {
      if (targetResult instanceof PredictiveMiningResults)
      {
        Target [] destTargets = targetResult.getTarget();
        if (targets.length != destTargets.length)
          return false;
        
        for (int i=0; i < targets.length; i++)
        {
          if (!targets[i].equals(destTargets[i]))
            return false;  
        }
        
        // Both mining algorithms need comparison metadata
        if(compMeta.get(miningAlgorithm) == null || 
           compMeta.get(targetResult.getMiningAlgorithm()) == null) 
            return false;
        
        return true; 
      }
    }
    
    return false;
  }
  
  public InputStream getLift()throws IOException
  {
    // Delegates to the inherited getInputStream under the EMASSESS key; read failures surface as
    // IOException.
    return getInputStream("EMASSESS");
  }
}
